/**
 * Reloads the grid and the state text, then refreshes and updates the view.
 */
final class FullRefreshTask implements Runnable {
    private final GameController controller;

    FullRefreshTask(GameController controller) {
        super();
        this.controller = controller;
    }

    public final void run() {
        // Reloads the grid first, then formats the state once and gives the same string to both
        // the view's text and its model so they agree.
        GameController.setGrid(controller, GameController.getGrid(controller));
        String state = GameController.formatState(controller, GameController.getStateKey(controller));
        GameController.getView(controller).setText(state);
        GameController.getView(controller).getModel().update(state);
        // Resets first and direction to Defaults.get() before the refresh and view update run.
        controller.setFirst(Defaults.get());
        controller.setDirection(Defaults.get());
        controller.refresh();
        controller.updateView();
    }
}
