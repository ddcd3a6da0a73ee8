/**
 * Delivers a pending notification of a <i>Broadcaster</i> on the
 * dispatch thread. The targets and arguments are taken from the
 * broadcaster when the task is created.
 */
final class BroadcastTask implements Runnable {
    /**
     * Holds the typed listener array. Its runtime array type picks the branch in run, so an empty
     * array still picks a branch and a null one picks none.
     */
    private Object[] targets;
    private Object arguments;
    private final Broadcaster broadcaster;

    public BroadcastTask(Broadcaster broadcaster) {
        super();
        this.broadcaster = broadcaster;

        // Takes the broadcaster's pending fields now, because each posting fire method sets them
        // just before creating this task and clears them right after posting it.
        if (!Broadcaster.isDispatching(broadcaster)) {
            arguments = Broadcaster.getPendingArgs(broadcaster);
            targets = Broadcaster.getPendingTargets(broadcaster);
        }
    }

    /**
     * Notifies the targets according to their listener type.
     * Must run on the dispatch thread.
     */
    public final void run() {
        // Listener callbacks are delivered only on the dispatch thread. Any other caller gets an
        // exception before anything is read.
        if (!AppContext.get().isDispatchThread()) {
            throw new IllegalStateException(
                "This method should not be invoked by external code!");
        }

        if (Broadcaster.isDispatching(broadcaster)) {
            arguments = Broadcaster.getPendingArgs(broadcaster);
            targets = Broadcaster.getPendingTargets(broadcaster);
        }

        if (targets instanceof ActionHandler[]) {
            Broadcaster.dispatchAction(broadcaster, ((ActionHandler[]) (targets)),
                (UiEvent) arguments);
        } else if (targets instanceof ItemObserver[]) {
            Broadcaster.dispatchItemChanged(broadcaster, ((ItemObserver[]) (targets)),
                (ViewComponent) arguments);
        } else if (targets instanceof RangeChangeListener[]) {
            // The arguments are a two-element int array. fireRangeChanged stores them as {second,
            // first}, so fireRangeChanged(3, 7) reaches listeners as rangeChanged(7, 3).
            Broadcaster.dispatchRangeChanged(broadcaster, ((RangeChangeListener[]) (targets)),
                ((int[]) (arguments))[0], ((int[]) (arguments))[1]);
        } else if (targets instanceof RangeSelectionListener[]) {
            Broadcaster.dispatchRangeSelected(broadcaster, ((RangeSelectionListener[]) (
                    targets)), ((int[]) (arguments))[0],
                ((int[]) (arguments))[1]);
        } else if (targets instanceof NameChangeListener[]) {
            // Expects a two-element Object array holding the name first and then the ChangeInfo.
            Object[] values = ((Object[]) (arguments));
            Broadcaster.dispatchNameChanged(broadcaster, ((NameChangeListener[]) (targets)),
                ((String) (values[0])), ((ChangeInfo) (values[1])));
            // Only this branch resets the broadcaster's pending fields. The targets and arguments
            // this task already holds are unchanged.
            Broadcaster.clearPendingArgs(broadcaster, null);
            Broadcaster.clearPendingTargets(broadcaster, null);
        }
    }
}
