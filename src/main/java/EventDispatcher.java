/**
 * Dispatches an event for a list item.
 */
final class EventDispatcher implements Runnable {
    private final ListItem item;

    /**
     * Constructor
     *
     * @param source the object that created this task
     * @param item the item this event originated from
     */
    EventDispatcher(ItemSource source,
        ListItem item) {
        this.item = item;
    }

    /**
     * Hands an event for the item to the application's dispatcher.
     */
    public final void run() {
        // A new UiEvent is built on every run, and the same item is passed both as the dispatch
        // target and as the event's source.
        AppContext.get().getDispatcher().dispatch(item,
            new UiEvent(item));
    }
}
