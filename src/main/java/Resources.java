import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A resource file of the MIDlet jar, in plain text: a line "[name]"
 * starts a theme, each "key=value" line under it is an entry, and lines
 * starting with # are comments.
 */
final class Resources {
    private final Vector names = new Vector();
    private final Hashtable themes = new Hashtable();

    /**
     * Reads a resource file.
     */
    static Resources open(String path) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        Resources file = new Resources();
        Reader reader = new InputStreamReader(in, "UTF-8");
        StringBuffer line = new StringBuffer();
        Hashtable theme = null;
        int c;
        // A do-while, so the last line is still handled at end of stream even without a final line
        // break.
        do {
            c = reader.read();
            if (c != -1 && c != '\n') {
                line.append((char) c);
                continue;
            }
            // Trimming also removes the "\r" of CRLF lines.
            String text = line.toString().trim();
            line.setLength(0);
            int equals = text.indexOf('=');
            // Headers are checked first, so "[a=b]" names a theme "a=b".
            if (text.startsWith("[") && text.endsWith("]")) {
                theme = new Hashtable();
                String name = text.substring(1, text.length() - 1);
                // A repeated name is listed twice, and its later table replaces the earlier one in
                // themes.
                file.names.addElement(name);
                file.themes.put(name, theme);
            } else if (theme != null && equals > 0 && !text.startsWith("#")) {
                // Split at the first '=', so a value may itself contain '='.
                theme.put(text.substring(0, equals).trim(), text.substring(equals + 1).trim());
            }
        } while (c != -1);
        reader.close();
        return file;
    }

    /**
     * The names of the themes.
     */
    String[] getThemeNames() {
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /**
     * The theme of a name.
     */
    Hashtable getTheme(String name) {
        return (Hashtable) themes.get(name);
    }
}
