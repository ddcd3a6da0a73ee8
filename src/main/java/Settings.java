import java.util.Hashtable;

/**
 * The theme settings: the theme that the MIDlet sets, read by the toolkit.
 */
final class Settings {
    private static final Settings instance = new Settings();
    private Hashtable theme = new Hashtable();

    static Settings get() {
        return instance;
    }

    /**
     * Sets the theme: a table of names and their values.
     */
    void setTheme(Hashtable theme) {
        // Must not be null, because every getter looks keys up in it.
        this.theme = theme;
    }

    boolean getBoolean(String key, boolean fallback) {
        Object value = theme.get(key);
        // Only the exact string "true" counts as true.
        return value == null ? fallback : "true".equals(value);
    }

    /**
     * A colour given in hexadecimal.
     */
    int getColor(String key, int fallback) {
        Object value = theme.get(key);
        // Plain hexadecimal digits: "FF0000" gives 0xFF0000. A prefix such as "#" or "0x" throws
        // NumberFormatException.
        return value == null ? fallback : Integer.parseInt((String) value, 16);
    }

    /**
     * The table of shown labels. The theme holds none, so items show their own text.
     */
    Hashtable getLabels() {
        return null;
    }
}
