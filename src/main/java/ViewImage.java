import javax.microedition.lcdui.Image;

/**
 * An image that components show.
 */
final class ViewImage {
    final Image image;

    private ViewImage(Image image) {
        this.image = image;
    }

    /**
     * Wraps an image.
     */
    static ViewImage wrap(Image image) {
        // No check is made; a null image is wrapped as it is.
        return new ViewImage(image);
    }
}
