/**
 * Reloads the grid and refreshes the controller.
 */
final class SimpleRefreshTask implements Runnable {
    private final GameController controller;

    SimpleRefreshTask(GameController controller) {
        super();
        this.controller = controller;
    }

    public final void run() {
        // Reloads the grid and refreshes. Unlike FullRefreshTask, it leaves the view text, model,
        // first and direction as they are.
        GameController.setGrid(controller, GameController.getGrid(controller));
        controller.refresh();
    }
}
