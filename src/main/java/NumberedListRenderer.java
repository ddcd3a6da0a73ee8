import java.util.Hashtable;

/**
 * A list cell renderer that can show the position of each item
 * next to its text.
 */
public final class NumberedListRenderer extends Label implements CellRenderer {
    private boolean showNumbers;
    private static boolean defaultShowNumbers = true;
    private Label focusRenderer = new Label();

    /**
     * Constructor
     */
    public NumberedListRenderer() {
        super("");
        setFocusable(true);
        setEnabled(false);
        // Read once per renderer, with defaultShowNumbers as the fallback, so a later change to
        // the setting only affects renderers created afterwards.
        showNumbers = Settings.get().getBoolean("rendererShowsNumbersBool",
                defaultShowNumbers);
        focusRenderer.setName("ListRendererFocus");
        focusRenderer.setSelected(true);
        setName("ListRenderer");
    }

    /**
     * The focus label is a separate component that the list draws on its own, so it is refreshed
     * together with this one.
     */
    public final void refresh() {
        super.refresh();
        focusRenderer.refresh();
    }

    /**
     * Sets this renderer up to show one list item.
     * If numbers are shown, the text is looked up in the label table
     * from the settings and the item's position is added before or
     * after it.
     * 
     * @param list the list that asks for the renderer
     * @param item the item to render
     * @param position the position of the item inside the list
     * @param selected <i>true</i> if the item is to be rendered selected
     * @return this renderer
     */
    public final ViewComponent renderItem(ListView list,
        Object item, int position, boolean selected) {
        setSelected(selected);
        if (showNumbers) {
            // Appending turns a null item into "null". The label table is only consulted for
            // non-null items, keyed by toString(), and a mapped value must be a String or the cast
            // throws ClassCastException.
            String label = "" + item;
            Hashtable labels;
            if (((labels = Settings.get().getLabels()) != null) &&
                    (item != null)) {
                Object mapped;
                if ((mapped = labels.get(
                                item.toString())) != null) {
                    label = (String)mapped;
                }
            }
            // Position 0 with label "Apple" gives "Apple .1" when numbers go after the text and
            // "1. Apple" otherwise.
            if (isNumbersAfter()) {
                setText(label + " ." + (position + 1));
            } else {
                setText((position + 1) + ". " + label);
            }
        } else {
            if (item != null) {
                setText(item.toString());
            } else {
                setText("null");
            }
        }
        // Only ListItem values carry a title and a value to copy onto the renderer.
        if (item instanceof ListItem) {
            setDescription(((ListItem)item).getTitle());
            setItemValue(((ListItem)item).getValue());
        }
        return this;
    }

    /**
     * Gets the renderer used for the focused item
     * 
     * @return the focus renderer
     */
    public final ViewComponent getFocusRenderer() {
        return focusRenderer;
    }

    /**
     * Does nothing; there is no state to reset.
     */
    public final void reset() {
    }
}
