/**
 * This interface must be implemented by listeners that wish to be told
 * that a range of values changed.
 */
public interface RangeChangeListener {
    /**
     * TableCellRenderer's implementation takes first as the column and second as the row.
     */
    public void rangeChanged(int first, int second);
}
