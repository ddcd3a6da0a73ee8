/**
 * Passes an action on to the game controller for one target.
 */
final class ActionBinder implements ActionHandler {
    private final ActionTarget target;
    private final GameController controller;

    ActionBinder(GameController controller,
        ActionTarget target) {
        super();
        this.controller = controller;
        this.target = target;
    }

    /**
     * The event itself is not used. Every action sends the fixed target given at construction to
     * the controller.
     */
    public final void actionPerformed(UiEvent event) {
        GameController.performAction(controller, target);
    }
}
