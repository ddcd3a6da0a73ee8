/**
 * This interface must be implemented by objects that
 * wish to receive notifications when an action is performed.
 */
public interface ActionHandler {
    /**
     * This method is invoked when an action is triggered
     * 
     * @param evt the event
     */
    public void actionPerformed(UiEvent evt);
}
