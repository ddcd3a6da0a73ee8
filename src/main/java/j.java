import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The screen: a full-screen <i>Canvas</i> that paints the form and dialog
 * on show and hands keys to the dispatch thread.
 */
public class j extends Canvas {
    public j() {
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        AppContext.get().paint(g, getWidth(), getHeight());
    }

    protected void keyPressed(final int keyCode) {
        // The key is posted, not handled here, so it is handled on the dispatch thread like every
        // other event.
        AppContext.get().post(new Runnable() {
            public void run() {
                AppContext.get().keyPressed(keyCode);
            }
        });
    }
}
