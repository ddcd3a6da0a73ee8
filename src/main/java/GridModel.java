/**
 * The data of a table: rows of values under optional column names.
 * Listeners hear of each value set through a <i>Broadcaster</i>.
 */
public class GridModel {
    private final String[] columnNames;
    private final Object[][] data;
    private final boolean editable;
    private final Broadcaster listeners = new Broadcaster();

    /**
     * @param columnNames the column names; null names mean no header
     * @param data the values, row by row
     * @param editable whether the user's edits are written into the model
     */
    public GridModel(String[] columnNames, Object[][] data, boolean editable) {
        this.columnNames = columnNames;
        this.data = data;
        this.editable = editable;
    }

    /**
     * Gets the value at row and column.
     */
    public Object getValueAt(int row, int column) {
        // Indexes outside data throw ArrayIndexOutOfBoundsException.
        return data[row][column];
    }

    /**
     * Sets the value at row and column and tells the listeners.
     */
    public void setValueAt(int row, int column, Object value) {
        // The value is stored whether or not the model is editable. TableCellRenderer.childEdited
        // checks isEditable before calling this.
        data[row][column] = value;
        // Listeners are told only after the value is stored.
        listeners.fireRangeChanged(row, column);
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        // The count comes from the names, so columnNames must be non-null with one entry per
        // column, even when there is no header.
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isEditable() {
        return editable;
    }

    public void addRangeChangeListener(RangeChangeListener listener) {
        listeners.addListener(listener);
    }
}
