/*
 * Paints each item in a row one font line high. It asks the renderer for a component per item and
 * moves that component into the row. The renderer's focus component is painted first, under the
 * selected row. The up and down keys change the selected index and wrap at both ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of items, one a row, drawn by its <i>CellRenderer</i>; the
 * selected row has the renderer's focus component behind it.
 */
public final class ListView extends ViewComponent implements ItemSource {
    private final Vector items;
    private final CellRenderer renderer;
    private int selected;

    public ListView(Vector items, CellRenderer renderer) {
        this.items = items;
        this.renderer = renderer;
        setOpaque(true);
    }

    public Object getSelectedItem() {
        return items.elementAt(selected);
    }

    int getPreferredHeight(int width) {
        return items.size() * lineHeight();
    }

    void paintContent(Graphics g) {
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                place(renderer.getFocusRenderer(), i).paint(g);
            }
            place(renderer.renderItem(this, items.elementAt(i), i, i == selected), i).paint(g);
        }
    }

    private ViewComponent place(ViewComponent c, int row) {
        c.x = x;
        c.y = y + row * lineHeight();
        c.width = width;
        c.height = lineHeight();
        c.padding = 2;
        return c;
    }

    /**
     * Up and down move the selection.
     */
    boolean keyPressed(int keyCode) {
        int action = AppContext.get().screen.getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            // Adding size - 1 and taking the remainder steps back by one with wrap-around: with 3
            // items, up from 0 gives 2, and down from 2 gives 0.
            selected = (selected + (action == Canvas.UP ? items.size() - 1 : 1)) % items.size();
            return true;
        }
        return false;
    }
}
