/**
 * A dialog: a form shown over the form on show until its timeout ends.
 */
final class Dialog extends Form {
    private long timeout;
    private int margin;

    Dialog(String title) {
        super(title);
    }

    /**
     * Sets the transition that closes the dialog; screens are not animated.
     */
    void setCloseTransition(Transition transition) {
    }

    /**
     * Sets the gap between the dialog and the sides of the screen.
     */
    void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Sets how long the dialog stays, in milliseconds.
     */
    void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Shows the dialog until its timeout ends. On the dispatch thread, posted work goes on
     * being run meanwhile.
     */
    void show() {
        AppContext context = AppContext.get();
        context.show(this);
        long end = System.currentTimeMillis() + timeout;
        long left;
        // A timeout of 0 or less shows the dialog and closes it at once.
        while ((left = end - System.currentTimeMillis()) > 0) {
            if (context.isDispatchThread()) {
                // On the dispatch thread, sleeping would stop keys and posted work, so the
                // remaining time is spent running them.
                context.runNext(left);
            } else {
                try {
                    Thread.sleep(left);
                } catch (InterruptedException e) {
                }
            }
        }
        context.close(this);
    }

    /**
     * The dialog is as high as its content, in the middle of the screen.
     */
    void place(int left, int top, int w, int h) {
        // For example, with h 320, title 20, content 100 and bar 20, high is 140 and the top is
        // (320 - 140) / 2 = 90. The margin is taken from both sides.
        int high = Math.min(h, titleHeight() + getPreferredHeight(w - 2 * margin) + barHeight());
        super.place(left + margin, top + (h - high) / 2, w - 2 * margin, high);
    }
}
