/**
 * This interface must be implemented by objects that
 * wish to receive notifications when an action is performed.
 */
public abstract interface ActionHandler {
    /**
     * This method is invoked when an action is triggered
     * 
     * @param evt the event
     */
    public abstract void actionPerformed(UiEvent evt);
}
