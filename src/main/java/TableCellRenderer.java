/**
 * A table view: one component for each cell of its <i>GridModel</i>, made
 * by <i>getCellRenderer</i> and placed by <i>getCellStyle</i> in a
 * <i>TableLayout</i>, with a header row (-1) when the model has column names. The
 * focused cell gets its focused component; an edit goes into the model,
 * and the model's changes come back through <i>rangeChanged</i>.
 */
public abstract class TableCellRenderer extends ViewComponent implements RangeChangeListener {
    private final GridModel model;
    private final CellStyle style = TableLayout.createStyle();
    private final int firstRow;
    private final int columns;

    protected TableCellRenderer(GridModel model) {
        this.model = model;
        padding = 1;
        columns = model.getColumnCount();
        // Any non-null column name adds the header as row -1.
        int header = 0;
        for (int column = 0; column < columns; column++) {
            if (model.getColumnName(column) != null) {
                header = -1;
            }
        }
        firstRow = header;
        // One extra row holds the header: 3 model rows plus a header give 4.
        layout = new TableLayout(model.getRowCount() - firstRow, columns);
        for (int row = firstRow; row < model.getRowCount(); row++) {
            for (int column = 0; column < columns; column++) {
                Object value = value(row, column);
                // Children are added row by row, header first, so a cell's index is (row -
                // firstRow) * columns + column.
                add(getCellRenderer(value, row, false), getCellStyle(value, row, column));
            }
        }
        // Registered only after every cell exists, so each change finds its child.
        model.addRangeChangeListener(this);
    }

    /**
     * Gets the model.
     */
    public GridModel getModel() {
        return model;
    }

    private Object value(int row, int column) {
        return row == -1 ? model.getColumnName(column) : model.getValueAt(row, column);
    }

    /**
     * The style of every cell: one shared default style.
     */
    protected CellStyle getCellStyle(Object value, int row, int column) {
        // One shared instance, so changing it changes every cell.
        return style;
    }

    /**
     * Creates the component that shows a cell.
     */
    protected abstract ViewComponent getCellRenderer(Object value, int row, boolean focused);

    /**
     * Puts the cell's focused or plain component in its place.
     */
    ViewComponent focusChanged(ViewComponent child, boolean focused) {
        int index = children.indexOf(child);
        // With 3 columns and a header, index 4 is row 4 / 3 - 1 = 0, column 4 % 3 = 1.
        int row = index / columns + firstRow;
        ViewComponent cell = getCellRenderer(value(row, index % columns), row, focused);
        // The cell is swapped for a new component, which is returned so Form keeps the one now
        // shown.
        replace(index, cell);
        cell.setSelected(focused);
        return cell;
    }

    void childEdited(ViewComponent child) {
        int index = children.indexOf(child);
        if (model.isEditable()) {
            // The child must be a Label. In a model that is not editable, the edit never reaches
            // the model.
            model.setValueAt(index / columns + firstRow, index % columns, ((Label) child).getText());
        }
    }

    /**
     * Shows the model's new value in the cell. The model's broadcaster hands the row and
     * column over in reverse order.
     */
    public void rangeChanged(int column, int row) {
        ((Label) children.elementAt((row - firstRow) * columns + column))
            .setText(String.valueOf(model.getValueAt(row, column)));
    }
}
