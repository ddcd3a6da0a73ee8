import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * A text that wraps its lines and, while editable, takes the focus and
 * is set by the keys typed into it.
 */
public class TextCell extends Label {
    private boolean editable = true;
    private boolean wrap = true;
    private String prototype;

    public TextCell(String text) {
        super(text);
        setFocusable(true);
    }

    /**
     * @param columns how wide the cell asks to be; the layouts here size every cell
     *        themselves, so it is not kept
     */
    public TextCell(String text, int columns) {
        this(text);
    }

    /**
     * An empty cell. The rows and columns it asks for, and the third size hint, are not
     * kept: the layouts here size every cell themselves.
     */
    public TextCell(int rows, int columns, int hint) {
        this("");
    }

    /**
     * Sets whether the user may edit the text.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        // A read-only cell also leaves the focus order.
        setFocusable(editable);
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /**
     * A sample of what may be typed: a prototype of digits takes digits only.
     */
    public void setPrototype(String prototype) {
        this.prototype = prototype;
    }

    /**
     * A digit, * or # key writes its character into an editable cell.
     */
    boolean keyPressed(int keyCode) {
        boolean digit = keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9;
        if (!editable || !(digit || keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND)
                || (prototype != null && digit != Character.isDigit(prototype.charAt(0)))) {
            return false;
        }
        // MIDP key codes for 0-9, * and # equal their characters. The key replaces the whole text;
        // it does not append.
        setText(String.valueOf((char) keyCode));
        if (parent != null) {
            parent.childEdited(this);
        }
        return true;
    }

    /**
     * Breaks each line at spaces so that it fits the width.
     */
    Vector lines(int lineWidth) {
        Vector lines = super.lines(lineWidth);
        if (!wrap) {
            return lines;
        }
        Font f = font();
        Vector wrapped = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            while (f.stringWidth(line) > lineWidth) {
                int end = line.length();
                // The end never drops below 1, so each piece has a character and the loop ends
                // even when one character is too wide.
                while (end > 1 && f.stringWidth(line.substring(0, end)) > lineWidth) {
                    end--;
                }
                // The search includes the index end, so a space just past the fitting part is
                // used. A space at 0 is not used, which would give an empty piece.
                int space = line.lastIndexOf(' ', end);
                if (space > 0) {
                    end = space;
                }
                wrapped.addElement(line.substring(0, end));
                // The trim drops the space broken at.
                line = line.substring(end).trim();
            }
            wrapped.addElement(line);
        }
        return wrapped;
    }
}
