/**
 * An action event.
 */
public class UiEvent {
    private final Object source;

    public UiEvent(Object source) {
        // The source is kept as given, null included.
        this.source = source;
    }

    /**
     * Gets the source of the event.
     */
    public Object getSource() {
        return source;
    }

    /**
     * Nothing in this program consumes an event, so every listener hears it.
     */
    public boolean isConsumed() {
        return false;
    }
}
