import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The ad item: a label that shows the ad's image or text and runs its
 * command when pressed.
 */
final class AdItem extends Label implements ItemSource {
    private final ListItem command;
    ViewImage image;

    AdItem(ListItem command) {
        this.command = command;
        setFocusable(true);
    }

    /**
     * Sets the image; null for none.
     */
    void setImage(ViewImage image) {
        this.image = image;
    }

    int getPreferredHeight(int width) {
        // Image height plus the padding above and below it. Without an image the label's text
        // height is used.
        return image == null ? super.getPreferredHeight(width) : image.image.getHeight() + 2 * padding;
    }

    void paintContent(Graphics g) {
        if (image == null) {
            super.paintContent(g);
        } else {
            g.drawImage(image.image, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * The fire key runs the command.
     */
    boolean keyPressed(int keyCode) {
        // Returning false for other keys lets the form use them, for example to move the focus.
        if (AppContext.get().screen.getGameAction(keyCode) != Canvas.FIRE) {
            return false;
        }
        // The command is posted, so it runs on the dispatch thread after this key has been
        // handled.
        AppContext.get().post(new EventDispatcher(this, command));
        return true;
    }
}
