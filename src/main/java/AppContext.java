import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The display of the MIDlet: one instance, with a daemon dispatch thread
 * that runs posted work and key presses in order, the form and dialog on
 * show, and the screen, a <i>Canvas</i> that paints them.
 */
final class AppContext implements Runnable {
    private static AppContext instance;
    private static Class screenClass;
    Canvas screen;
    private volatile Form form;
    volatile Form dialog;
    private Thread thread;
    private final Vector queue = new Vector();

    /**
     * Created lazily. It is synchronized so that only one instance is ever made.
     */
    static synchronized AppContext get() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /**
     * Sets the class of the screen.
     */
    static void setScreenClass(Class screen) {
        screenClass = screen;
    }

    /**
     * Puts a new screen on the MIDlet's display and starts the dispatch thread.
     */
    static void start(MIDlet midlet) {
        AppContext context = get();
        try {
            // setScreenClass must be called first with a Canvas class that has a no-argument
            // constructor. Any failure is rethrown carrying only its message.
            context.screen = (Canvas) screenClass.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        // Each new screen starts with no form or dialog on show.
        context.form = null;
        context.dialog = null;
        Display.getDisplay(midlet).setCurrent(context.screen);
        synchronized (context) {
            // The dispatch thread is started only once, even if start is called again.
            if (context.thread == null) {
                context.thread = new Thread(context);
                // As a daemon, the thread does not keep the VM alive.
                context.thread.setDaemon(true);
                context.thread.start();
            }
        }
    }

    /**
     * Runs the work on the dispatch thread, after the work posted before it.
     */
    void post(Runnable work) {
        synchronized (queue) {
            queue.addElement(work);
            // Wakes the dispatch thread if it is waiting in runNext.
            queue.notify();
        }
    }

    boolean isDispatchThread() {
        return Thread.currentThread() == thread;
    }

    /**
     * The form on show, which picked commands are dispatched to.
     */
    Form getDispatcher() {
        return form;
    }

    void show(Form shown) {
        if (shown instanceof Dialog) {
            dialog = shown;
        } else {
            form = shown;
        }
        // start must have run first, because the screen supplies the size.
        shown.place(0, 0, screen.getWidth(), screen.getHeight());
        repaint();
    }

    void close(Form shown) {
        // Only a dialog is cleared. Closing a form leaves it on show.
        if (dialog == shown) {
            dialog = null;
        }
        repaint();
    }

    /**
     * Hands a key to the dialog, or else the form, on show.
     */
    void keyPressed(int keyCode) {
        Form target = dialog != null ? dialog : form;
        // The screen is repainted only when the target used the key.
        if (target != null && target.keyPressed(keyCode)) {
            repaint();
        }
    }

    void repaint() {
        if (screen != null) {
            screen.repaint();
        }
    }

    void paint(Graphics g, int w, int h) {
        g.setColor(Settings.get().getColor("bgColor", 0xFFFFFF));
        g.fillRect(0, 0, w, h);
        // The dialog is painted after the form, so it lies on top. Each is placed on the full area
        // first.
        Form[] shown = { form, dialog };
        for (int i = 0; i < shown.length; i++) {
            if (shown[i] != null) {
                shown[i].place(0, 0, w, h);
                shown[i].paintScreen(g);
            }
        }
    }

    /**
     * Waits up to timeout milliseconds (0: for ever) for posted work and runs it.
     */
    void runNext(long timeout) {
        Runnable work;
        synchronized (queue) {
            // There is a single wait. Waking with no work, by timeout or interrupt, returns
            // without running anything.
            if (queue.isEmpty()) {
                try {
                    queue.wait(timeout);
                } catch (InterruptedException e) {
                }
            }
            if (queue.isEmpty()) {
                return;
            }
            work = (Runnable) queue.elementAt(0);
            queue.removeElementAt(0);
        }
        // Catching Throwable keeps a failing task from ending the dispatch thread.
        try {
            work.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        repaint();
    }

    public void run() {
        while (true) {
            // A timeout of 0 blocks until work is posted.
            runNext(0);
        }
    }
}
