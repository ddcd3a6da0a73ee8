import java.util.Vector;

/**
 * Keeps a list of listeners and notifies them, on the dispatch
 * thread where possible.
 */
public final class Broadcaster {
    private boolean dispatching = false;
    private Vector listeners;
    private Object[] pendingTargets;
    private Object pendingArgs;
    private static boolean suspended = false;
    private final Runnable dispatchTask = new BroadcastTask(this);

    /**
     * Adds a listener.
     * If the listener is already registered, this
     * method does nothing.
     * 
     * @param listener the listener to add
     */
    public final synchronized void addListener(Object listener) {
        // The list is created on first add, so every fire method treats a null list as empty.
        if (listeners == null) {
            listeners = new Vector();
        }

        // contains uses equals, so two distinct listeners that compare equal count as one.
        if (!listeners.contains(listener)) { // Avoid duplicates
            listeners.addElement(listener);
        }
    }

    /**
     * Removes a listener
     * 
     * @param listener the listener to remove. If it is not
     *        found, nothing happens.
     */
    public final synchronized void removeListener(Object listener) {
        if (listeners != null) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Notifies all listeners, as <i>RangeChangeListeners</i>, that a
     * range changed. The listeners get the two values in reverse order.
     * Off the dispatch thread the notification is posted.
     * 
     * @param first the first value
     * @param second the second value
     */
    public final void fireRangeChanged(int first, int second) {
        // With no listeners the method returns before any cast or post, so nothing is queued.
        if ((listeners == null) || (listeners.size() == 0)) {
            return;
        }

        RangeChangeListener[] r;

        // Listeners are copied into a typed array under the lock, so adding or removing one during
        // notification only affects later fires. Every registered listener must implement
        // RangeChangeListener, or the cast throws ClassCastException.
        synchronized (this) {
            r = new RangeChangeListener[listeners.size()];

            for (int i = 0; i < r.length; i++) {
                r[i] = (RangeChangeListener)listeners.elementAt(i);
            }
        }

        if (AppContext.get().isDispatchThread()) {
            // The values are swapped: fireRangeChanged(2, 5) calls rangeChanged(5, 2) on each
            // listener. The posted path stores {5, 2}, which gives the same order.
            notifyRangeChanged(r, second, first);
        } else {
            // The pending fields must be set before the BroadcastTask is constructed, because its
            // constructor copies them. Clearing them after posting does not affect the queued
            // task. The lock keeps another firing thread from setting or clearing them meanwhile.
            synchronized (this) {
                pendingTargets = r;
                pendingArgs = new int[] { second, first };
                AppContext.get().post(new BroadcastTask(this));
                pendingTargets = null;
                pendingArgs = null;
            }
        }
    }

    /**
     * Notifies all listeners, as <i>NameChangeListeners</i>, that a
     * name changed. Nothing happens off the dispatch thread.
     * 
     * @param name the name
     * @param info the <i>ChangeInfo</i> object
     */
    public final void fireNameChanged(String name, ChangeInfo info) {
        if ((listeners == null) || (listeners.size() == 0)) {
            return;
        }

        NameChangeListener[] r;

        synchronized (this) {
            // Every registered listener must implement NameChangeListener, or the cast throws
            // ClassCastException.
            r = new NameChangeListener[listeners.size()];

            for (int i = 0; i < r.length; i++) {
                r[i] = (NameChangeListener)listeners.elementAt(i);
            }
        }

        // Fire!
        if (AppContext.get().isDispatchThread()) {
                notifyNameChanged(r, name, info);
            }
    }

    /**
     * Notifies listeners that a range changed
     * 
     * @param listeners an array of listeners
     * @param first the first value
     * @param second the second value
     */
    private static void notifyRangeChanged(RangeChangeListener[] listeners,
        int first, int second) {
        // Notify all listeners
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].rangeChanged(first, second);
        }
    }

    /**
     * Notifies listeners that a name changed
     * 
     * @param listeners an array of listeners
     * @param name the name
     * @param info the <i>ChangeInfo</i> object
     */
    private static void notifyNameChanged(NameChangeListener[] listeners,
        String name, ChangeInfo info) {
        // Notify all listeners
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].nameChanged(name, info);
        }
    }

    /**
     * Notifies listeners that a range was selected
     * 
     * @param listeners an array of listeners
     * @param first the first value
     * @param second the second value
     */
    private static void notifyRangeSelected(RangeSelectionListener[] listeners,
        int first, int second) {
        // Notify all listeners
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].rangeSelected(first, second);
        }
    }

    /**
     * Notifies all listeners, as <i>ActionHandlers</i>, that an action
     * has been triggered. Off the dispatch thread the notification is posted.
     * 
     * @param evt the event that was triggered
     * @see ActionHandler
     */
    public final void fireAction(UiEvent evt) {
        if ((listeners == null) || (listeners.size() == 0)) {
            return;
        }

        ActionHandler[] r;

        synchronized (this) {
            // Every registered listener must implement ActionHandler, or the cast throws
            // ClassCastException.
            r = new ActionHandler[listeners.size()];

            for (int i = 0; i < r.length; i++) {
                r[i] = (ActionHandler)listeners.elementAt(i);
            }
        }

        if (AppContext.get().isDispatchThread()) {
            notifyAction(r, evt);
        } else {
            // As in fireRangeChanged, the pending fields are set, then copied by the task's
            // constructor, then cleared.
            synchronized (this) {
                pendingTargets = r;
                this.pendingArgs = evt;
                AppContext.get().post(new BroadcastTask(this));
                pendingTargets = null;
                this.pendingArgs = null;
            }
        }
    }

    /**
     * Notifies all listeners, as <i>RangeSelectionListeners</i>, that a
     * range was selected. Off the dispatch thread the notification is posted.
     * 
     * @param first the first value
     * @param second the second value
     */
    public final void fireRangeSelected(int first, int second) {
        if ((listeners == null) || (listeners.size() == 0)) {
            return;
        }

        RangeSelectionListener[] r;

        synchronized (this) {
            r = new RangeSelectionListener[listeners.size()];

            for (int i = 0; i < r.length; i++) {
                r[i] = (RangeSelectionListener)listeners.elementAt(i);
            }
        }

        if (AppContext.get().isDispatchThread()) {
                notifyRangeSelected(r, first, second);
            } else {
            synchronized (this) {
                pendingTargets = r;
                // Unlike fireRangeChanged, the two values keep their order here.
                pendingArgs = new int[] { first, second };
                AppContext.get().post(new BroadcastTask(this));
                pendingTargets = null;
                pendingArgs = null;
            }
        }
    }

    /**
     * Notifies listeners that an action has been triggered. Stops
     * once the event is consumed.
     * 
     * @param listeners an array of listeners
     * @param e the event that was triggered
     */
    private static void notifyAction(ActionHandler[] listeners, UiEvent e) {
        // Listeners are called in registration order. Once one consumes the event, the rest are
        // skipped: if the second of three consumes it, the third is not called.
        for (int i = 0; i < listeners.length; i++) {
            if (!e.isConsumed()) {
                listeners[i].actionPerformed(e);
            }
        }
    }

    /**
     * Notifies all listeners, as <i>ItemObservers</i>, that a component
     * was added or removed. Off the dispatch thread the notification is posted.
     * 
     * @param component the component that was added or removed
     */
    public final void fireItemChanged(ViewComponent component) {
        if ((listeners == null) || (listeners.size() == 0)) {
            return;
        }

        ItemObserver[] r;

        synchronized (this) {
            // Every registered listener must implement ItemObserver, or the cast throws
            // ClassCastException.
            r = new ItemObserver[listeners.size()];

            for (int i = 0; i < r.length; i++) {
                r[i] = (ItemObserver)listeners.elementAt(i);
            }
        }

        // Fire item change!
        if (AppContext.get().isDispatchThread()) {
                notifyItemChanged(r, component);
            } else {
            synchronized (this) {
                pendingTargets = r;
                this.pendingArgs = component;
                AppContext.get().post(new BroadcastTask(this));
                pendingTargets = null;
                this.pendingArgs = null;
            }
        }
    }

    /**
     * Notifies listeners that a component was added or removed,
     * depending on whether it is currently added.
     * 
     * @param listeners an array of listeners
     * @param c the component that was added or removed
     */
    private static void notifyItemChanged(ItemObserver[] listeners,
        ViewComponent c) {
        // Added or removed is decided from isAdded when the notification runs, so a posted
        // notification reports the component's state at delivery, not at firing.
        if (c.isAdded()) {
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].onItemAdded(c);
            }
        } else {
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].onItemRemoved(c);
            }
        }
    }

    /**
     * Always false, so BroadcastTask takes its targets and arguments in its constructor and never
     * re-reads them in run.
     */
    static boolean isDispatching(Broadcaster broadcaster) {
        return false;
    }

    static Object getPendingArgs(Broadcaster broadcaster) {
        return broadcaster.pendingArgs;
    }

    static Object[] getPendingTargets(Broadcaster broadcaster) {
        return broadcaster.pendingTargets;
    }

    static void dispatchAction(Broadcaster broadcaster, ActionHandler[] listeners, UiEvent e) {
        notifyAction(listeners, e);
    }

    static void dispatchItemChanged(Broadcaster broadcaster, ItemObserver[] listeners, ViewComponent c) {
        notifyItemChanged(listeners, c);
    }

    static void dispatchRangeChanged(Broadcaster broadcaster, RangeChangeListener[] listeners, int first, int second) {
        notifyRangeChanged(listeners, first, second);
    }

    static void dispatchRangeSelected(Broadcaster broadcaster, RangeSelectionListener[] listeners, int first, int second) {
        notifyRangeSelected(listeners, first, second);
    }

    static void dispatchNameChanged(Broadcaster broadcaster, NameChangeListener[] listeners, String name, ChangeInfo info) {
        notifyNameChanged(listeners, name, info);
    }

    /**
     * Both clear helpers ignore their value argument and always return null.
     */
    static Object clearPendingArgs(Broadcaster broadcaster, Object value) {
        broadcaster.pendingArgs = null;
        return null;
    }

    static Object[] clearPendingTargets(Broadcaster broadcaster, Object[] value) {
        broadcaster.pendingTargets = null;
        return null;
    }
}
