import java.util.TimerTask;

/**
 * A timer task that requests an ad and passes the response on to the
 * <i>AdManager</i>.
 */
final class AdRequestTask extends TimerTask {
    private final AdManager manager;

    AdRequestTask(AdManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Requests an ad and processes the response. Errors are ignored.
     * <p>
     * This method is invoked by the timer.
     */
    public final void run() {
        // Everything is caught here because an exception escaping a TimerTask ends the Timer's
        // thread and cancels its later tasks, so a failed request only skips this run.
        try {
            // The query is appended straight after the host, e.g. host +
            // "partnerid=P&clientid=C&v=2&mads=1", so the host value must end where a query
            // parameter can start.
            String response = AdManager.fetchUrl(manager,
                    AdManager.getHost(manager) + "partnerid=" + AdManager.getPartnerId(manager)
                    + "&clientid=" + AdManager.getClientId(manager) + "&v=2&mads=1");
            AdManager.handleResponse(manager, response);
        } catch (Exception ignore) {
        }
    }
}
