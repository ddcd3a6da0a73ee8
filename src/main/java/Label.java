/*
 * Shows its text split at each line break. Its preferred height is one font line per line plus
 * padding above and below. It paints the lines in the padded area, placed by its alignment anchor
 * bits. Both sizing and painting go through lines, so they agree on the line count.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A component that shows a text, one line per line break.
 */
public class Label extends ViewComponent {
    private String text;
    private String description;
    private Object itemValue;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemValue(Object itemValue) {
        this.itemValue = itemValue;
    }

    /**
     * A right-aligned label puts a number after its text.
     */
    public boolean isNumbersAfter() {
        return (alignment & Graphics.RIGHT) != 0;
    }

    /**
     * The lines to draw in the given width.
     */
    Vector lines(int lineWidth) {
        Vector lines = new Vector();
        // A null or empty text still yields one empty line, so the preferred height is never below
        // one font line plus padding.
        String rest = text == null ? "" : text;
        int end;
        // Only '\n' breaks a line, and a trailing break leaves an empty last line: "a\nb" gives
        // "a" and "b", while "a\n" gives "a" and an empty line.
        while ((end = rest.indexOf('\n')) >= 0) {
            lines.addElement(rest.substring(0, end));
            rest = rest.substring(end + 1);
        }
        lines.addElement(rest);
        return lines;
    }

    int getPreferredHeight(int width) {
        return lines(width - 2 * padding).size() * font().getHeight() + 2 * padding;
    }

    void paintContent(Graphics g) {
        Font f = font();
        int inner = width - 2 * padding;
        Vector lines = lines(inner);
        int top = y + padding;
        // Example: with height 40, padding 2 and two lines of height 12, free is 40 - 4 - 24 = 12,
        // and VCENTER moves the text down 6. When the text is taller than the area, free is
        // negative and the lines move up.
        int free = height - 2 * padding - lines.size() * f.getHeight();
        if ((alignment & Graphics.BOTTOM) != 0) {
            top += free;
        } else if ((alignment & Graphics.VCENTER) != 0) {
            top += free / 2;
        }
        g.setFont(f);
        g.setColor(color(isSelected() ? "selFgColor" : "fgColor", isSelected() ? 0xFFFFFF : 0));
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int left = x + padding;
            if ((alignment & Graphics.HCENTER) != 0) {
                left += (inner - f.stringWidth(line)) / 2;
            } else if ((alignment & Graphics.RIGHT) != 0) {
                left += inner - f.stringWidth(line);
            }
            g.drawString(line, left, top + i * f.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
}
