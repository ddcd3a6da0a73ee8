/**
 * A command or list entry with a title.
 */
public class ListItem {
    private final String title;

    public ListItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A command's value is its title.
     */
    public Object getValue() {
        // Picking a command yields its title as its value.
        return title;
    }

    /**
     * Form uses this as the soft key label.
     */
    public String toString() {
        return title;
    }
}
