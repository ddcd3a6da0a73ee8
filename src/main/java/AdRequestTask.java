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
                    new StringBuffer().append(AdManager.getHost(manager))
                                          .append("partnerid=")
                                          .append(AdManager.getPartnerId(manager))
                                          .append("&clientid=")
                                          .append(AdManager.getClientId(manager))
                                          .append("&v=")
                                          .append("2")
                                          .append("&mads=1").toString());
            AdManager.handleResponse(manager, response);
        } catch (Exception ignore) {
        }
    }
}
