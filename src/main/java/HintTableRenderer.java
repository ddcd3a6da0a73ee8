/**
 * Renders the cells of a table: row -1 gets a header label,
 * the other rows get text cells.
 */
final class HintTableRenderer extends TableCellRenderer {
    /**
     * Constructor
     *
     * @param model the <i>GridModel</i> holding the data we're showing
     */
    HintTableRenderer(VVS_Sudoku sudoku,
        GridModel model) {
        super(model);
    }

    /**
     * Returns the default cell style with the alignment set to 33.
     */
    protected final CellStyle getCellStyle(Object value,
        int row, int column) {
        // The base style is changed in place, so every cell gets alignment 33, the header row
        // included.
        CellStyle r = super.getCellStyle(value, row,
                column);
        r.setAlignment(33);
        return r;
    }

    /**
     * Creates the component that shows a cell.
     *
     * @return A header <i>Label</i> for row -1, otherwise a <i>TextCell</i>.
     */
    protected final ViewComponent getCellRenderer(Object value,
        int row, boolean focused) {
        // Row -1 is the header. Its value is cast to String, so a header value of any other type
        // throws ClassCastException.
        if (row == -1) {
            Label c = new Label((String)value);
            c.setName("TableHeader");
            c.setOpaque(true);
            return c;
        } else {
            if (focused) {
                // Appending turns a null cell value into "null" and a number into its decimal
                // text.
                TextCell c = new TextCell("" + value, -1);
                c.setWrap(false);
                c.setPrototype("123");
                c.setName("TableCell");
                return c;
            } else {
                TextCell c = new TextCell("" + value);
                c.setName("TableCell");
                c.setPadding(4);
                c.setOpaque(true);
                return c;
            }
        }
    }
}
