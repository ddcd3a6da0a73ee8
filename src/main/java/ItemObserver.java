/**
 * This interface must be implemented by listeners
 * that wish to be told when a <i>ViewComponent</i> is
 * added or removed.
 */
public interface ItemObserver {
    /**
     * This message is sent when a <i>ViewComponent</i> is added.
     * 
     * @param item the <i>ViewComponent</i> added
     */
    public void onItemAdded(ViewComponent item);

    /**
     * This message is sent when a <i>ViewComponent</i> is removed.
     * 
     * @param item the <i>ViewComponent</i> removed
     */
    public void onItemRemoved(ViewComponent item);
}
