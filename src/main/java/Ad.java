/**
 * An ad: its type, "image" or "text", its content, an <i>Image</i> or a
 * <i>String</i>, and the address it opens when clicked.
 */
final class Ad {
    private final String type;
    private final Object content;
    /**
     * Read directly by AdManager.click. Null when the server's answer has no click line.
     */
    final String click;

    Ad(String type, Object content, String click) {
        this.type = type;
        this.content = content;
        this.click = click;
    }

    /**
     * Gets the type.
     */
    String getType() {
        return type;
    }

    /**
     * Gets the content.
     */
    Object getContent() {
        return content;
    }
}
