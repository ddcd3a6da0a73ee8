import javax.microedition.lcdui.Image;

/**
 * An image that components show.
 */
final class ba {
    final Image image;

    private ba(Image image) {
        this.image = image;
    }

    /**
     * Wraps an image.
     */
    static ba b(Image image) {
        return new ba(image);
    }
}
