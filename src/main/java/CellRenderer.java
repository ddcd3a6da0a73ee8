/**
 * Draws the items of a <i>ListView</i>.
 */
public interface CellRenderer {
    /**
     * Sets a component up to show one item and returns it.
     */
    public ViewComponent renderItem(ListView list, Object item, int position,
        boolean selected);

    /**
     * The component drawn behind the selected item.
     */
    public ViewComponent getFocusRenderer();
}
