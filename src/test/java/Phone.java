import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts VVS_Sudoku in MicroEmulator's Headless start inside this JVM, with
 * record stores in memory that the next start takes over and the ad host of
 * a JAD written here, and presses keys on its screen as a user would.
 */
final class Phone {
    static final int SOFT_LEFT = Form.SOFT_LEFT;
    static final int SOFT_RIGHT = Form.SOFT_RIGHT;
    /**
     * These are the codes that the emulated device gives its arrow and fire keys.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    private static AdServer server;

    /**
     * Starts the MIDlet with the ad server up, or with the ad host on a closed port.
     */
    static void start(boolean adServerUp) throws Exception {
        int port;
        if (adServerUp) {
            // One server serves every start in the JVM, so the order of the ads carries on from
            // start to start.
            if (server == null) {
                server = new AdServer(0);
            }
            port = server.port();
        } else {
            // The socket is closed after its port is read, so nothing listens there and the ad
            // request fails.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        File jad = File.createTempFile("VVS_Sudoku", ".jad");
        jad.deleteOnExit();
        try (FileWriter out = new FileWriter(jad)) {
            out.write("MIDlet-Name: VVS_Sudoku\nMIDlet-Vendor: John Sample\nMIDlet-Version: 1.0\n"
                + "MIDlet-1: VVS Sudoku,,VVS_Sudoku\n"
                + "Ad-Host: http://127.0.0.1:" + port + "/ad?\n");
        }
        // The record-store manager of the last run is taken before the new start replaces the
        // emulator.
        RecordStoreManager kept = MIDletBridge.getMicroEmulator() == null ? null
            : MIDletBridge.getRecordStoreManager();
        Thread starter = new Thread(() -> Headless.main(new String[] {"--appclassloader", "system",
            "--rms", "memory", "--propertiesjad", jad.getPath(), "VVS_Sudoku"}));
        // A daemon thread, so a start that never returns cannot keep the JVM alive.
        starter.setDaemon(true);
        starter.start();
        // The start counts as ready once either the main form or a dialog, such as the no-ad
        // alert, is showing.
        waitFor(() -> midlet() != null && (form() != null || AppContext.get().dialog != null));
        if (kept != null) {
            // The stores in memory outlive a start, as a phone's do.
            ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(kept);
        }
    }

    static VVS_Sudoku midlet() {
        Object current = MIDletBridge.getCurrentMIDlet();
        return current instanceof VVS_Sudoku ? (VVS_Sudoku) current : null;
    }

    static Form form() {
        return AppContext.get().getDispatcher();
    }

    /**
     * Presses the keys on the screen one after the other, each handled before the next.
     */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            ((j) AppContext.get().screen).keyPressed(key);
            settle();
        }
    }

    /**
     * Waits until the work that the dispatch thread has, and the work that it posts, is done.
     */
    static void settle() throws InterruptedException {
        // Three rounds in turn give the work a key posts, and the work that work posts, time to
        // run before the next key.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AppContext.get().post(done::countDown);
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("The dispatch thread is stuck");
            }
        }
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        // Gives up after 15 seconds, checking every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Ends the MIDlet if it still runs, as the emulator does when it is closed.
     */
    static void stop() throws Exception {
        VVS_Sudoku running = midlet();
        if (running != null) {
            // The MIDlet is notified after it has been destroyed, so midlet() then turns null.
            running.destroyApp(true);
            running.notifyDestroyed();
            waitFor(() -> midlet() == null);
        }
    }

    /**
     * The text of the dialog on show, or null.
     */
    static String dialogText() {
        Form dialog = AppContext.get().dialog;
        // The dialog's first child holds its message.
        return dialog == null ? null : ((Label) dialog.children.elementAt(0)).getText();
    }
}
