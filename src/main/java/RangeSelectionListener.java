/**
 * This interface must be implemented by listeners that wish to be told
 * that a range was selected.
 */
public interface RangeSelectionListener {
    /**
     * The two values come in this order; their meaning is left to the implementer.
     */
    public void rangeSelected(int first, int second);
}
