/**
 * Keeps a game's grid, its state and the view that shows the state, and
 * takes the actions aimed at its targets.
 */
final class GameController {
    private Object grid;
    /**
     * Starts empty, so formatState gives " 0/0" until first and direction are set.
     */
    private String stateKey = "";
    private int first;
    private int direction;
    private ActionTarget target;
    private final View view = new View();

    /**
     * A label that shows the state and keeps the text it was last updated with.
     */
    static final class View extends Label {
        /**
         * The model keeps its own text apart from the label's. updateView sets only the label's
         * text.
         */
        private final Model model = new Model();

        Model getModel() {
            return model;
        }
    }

    /**
     * The state text behind the view.
     */
    static final class Model {
        private String text;

        void update(String text) {
            this.text = text;
        }
    }

    /**
     * Takes an action aimed at the target, then refreshes.
     */
    static void performAction(GameController controller, ActionTarget target) {
        // The target is stored before the refresh.
        controller.target = target;
        controller.refresh();
    }

    static Object getGrid(GameController controller) {
        return controller.grid;
    }

    static void setGrid(GameController controller, Object grid) {
        controller.grid = grid;
    }

    static String getStateKey(GameController controller) {
        return controller.stateKey;
    }

    /**
     * The state text: the key with the first position and the direction.
     */
    static String formatState(GameController controller, String key) {
        // For example, key "k" with first 3 and direction 1 gives "k 3/1".
        return key + " " + controller.first + "/" + controller.direction;
    }

    static View getView(GameController controller) {
        return controller.view;
    }

    void setFirst(int first) {
        this.first = first;
    }

    void setDirection(int direction) {
        this.direction = direction;
    }

    void refresh() {
        view.refresh();
    }

    /**
     * Shows the current state in the view.
     */
    void updateView() {
        view.setText(formatState(this, stateKey));
    }
}
