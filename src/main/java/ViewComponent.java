import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The base of every component: bounds, name, padding and state flags,
 * and children placed by a <i>TableLayout</i>.
 */
public class ViewComponent {
    int x;
    int y;
    int width;
    int height;
    int padding;
    int alignment;
    ViewComponent parent;
    TableLayout layout;
    /**
     * Children and styles are parallel: the style at an index belongs to the child at that index.
     */
    final Vector children = new Vector();
    final Vector styles = new Vector();
    private String name = "";
    private boolean opaque;
    private boolean focusable;
    private boolean enabled = true;
    private boolean selected;

    public void setName(String name) {
        this.name = name;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A component counts as added while it stands in a parent.
     */
    public boolean isAdded() {
        return parent != null;
    }

    /**
     * Asks the screen to paint again.
     */
    public void refresh() {
        AppContext.get().repaint();
    }

    final void add(ViewComponent child, CellStyle style) {
        child.parent = this;
        children.addElement(child);
        styles.addElement(style);
    }

    /**
     * Puts a new component in the place of the child at index.
     */
    final void replace(int index, ViewComponent child) {
        ((ViewComponent) children.elementAt(index)).parent = null;
        // The style at the index stays, so the new child takes the old one's cell. The old child
        // no longer counts as added.
        child.parent = this;
        children.setElementAt(child, index);
    }

    /**
     * Places the children inside the bounds, then their own children.
     */
    void layout() {
        // This component's children are placed first, since their own layout reads the bounds set
        // here.
        if (layout != null) {
            layout.place(this);
        }
        for (int i = 0; i < children.size(); i++) {
            ((ViewComponent) children.elementAt(i)).layout();
        }
    }

    /**
     * The height the component asks for at the given width.
     */
    int getPreferredHeight(int width) {
        // Padding counts on both sides. A component with no layout asks only for its padding.
        return (layout == null ? 0 : layout.preferredHeight(this, width - 2 * padding)) + 2 * padding;
    }

    void paint(Graphics g) {
        // A selected component always gets a background, so the focus shows even where it is not
        // opaque. The border is drawn 1 pixel in to stay inside the bounds.
        if (opaque || selected) {
            g.setColor(color(selected ? "selBgColor" : "bgColor", selected ? 0x3366CC : 0xFFFFFF));
            g.fillRect(x, y, width, height);
            g.setColor(color("borderColor", 0x999999));
            g.drawRect(x, y, width - 1, height - 1);
        }
        // The content paints over the background, and the children over both.
        paintContent(g);
        for (int i = 0; i < children.size(); i++) {
            ((ViewComponent) children.elementAt(i)).paint(g);
        }
    }

    void paintContent(Graphics g) {
    }

    /**
     * A theme colour: the entry under this component's name first, then the plain one.
     */
    final int color(String key, int fallback) {
        Settings s = Settings.get();
        // A component named "grid" reads "grid.bgColor", then "bgColor", then the fallback.
        return s.getColor(name + "." + key, s.getColor(key, fallback));
    }

    /**
     * Gathers the components that can take the focus, in order.
     */
    final void collectFocusable(Vector out) {
        // The walk is depth-first, parent before children. A component that cannot take the focus
        // still passes on its children.
        if (focusable && enabled) {
            out.addElement(this);
        }
        for (int i = 0; i < children.size(); i++) {
            ((ViewComponent) children.elementAt(i)).collectFocusable(out);
        }
    }

    /**
     * Called when a child gains or loses the focus.
     *
     * @return the component that stands in the child's place now
     */
    ViewComponent focusChanged(ViewComponent child, boolean focused) {
        child.setSelected(focused);
        return child;
    }

    /**
     * Called when the user has edited a child.
     */
    void childEdited(ViewComponent child) {
    }

    /**
     * Handles a key while this component has the focus.
     *
     * @return true if the key was used
     */
    boolean keyPressed(int keyCode) {
        return false;
    }

    static Font font() {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * The height of a one-line bar or list row: a line of text and a margin.
     */
    static int lineHeight() {
        return font().getHeight() + 4;
    }
}
