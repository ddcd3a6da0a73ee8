import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A form: a title, content placed by its layout, and commands. The first
 * two commands sit on the soft keys; with more, the right soft key opens
 * a "Menu" list of all but the first. Picked commands reach the form's
 * <i>ActionHandlers</i> through its <i>Broadcaster</i>.
 */
class Form extends ViewComponent implements ItemSource {
    /**
     * Raw key codes, compared with keyCode itself rather than with game actions.
     */
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    final String title;
    final Vector commands = new Vector();
    private final Broadcaster handlers = new Broadcaster();
    ListView menu;
    private ViewComponent focused;

    Form() {
        this(null);
    }

    Form(String title) {
        this.title = title;
        setOpaque(true);
    }

    /**
     * Sets the transition that shows the form; screens are not animated.
     */
    void setShowTransition(Transition transition) {
    }

    /**
     * Sets the layout of the content.
     */
    void setLayout(TableLayout layout) {
        this.layout = layout;
    }

    /**
     * Adds a component, placed by a <i>CellStyle</i> or, with any other constraint, by the
     * default style.
     */
    void addComponent(Object constraint, ViewComponent c) {
        // Any constraint that is not a CellStyle is ignored.
        add(c, constraint instanceof CellStyle ? (CellStyle) constraint : TableLayout.createStyle());
    }

    /**
     * Adds a component with the default style.
     */
    void addComponent(ViewComponent c) {
        add(c, TableLayout.createStyle());
    }

    /**
     * Adds a command.
     */
    void addCommand(ListItem command) {
        commands.addElement(command);
    }

    /**
     * Adds an action handler.
     */
    void addActionHandler(ActionHandler handler) {
        handlers.addListener(handler);
    }

    /**
     * Shows the form.
     */
    void show() {
        AppContext.get().show(this);
    }

    /**
     * Hands a picked command to the action handlers.
     */
    public void dispatch(ListItem item, UiEvent event) {
        // The picked item is not passed on. The handlers get only the event.
        handlers.fireAction(event);
    }

    private String softLabel(int index) {
        if (menu != null) {
            // While the menu is open, the soft keys read Select and Back.
            return index == 0 ? "Select" : "Back";
        }
        // With more than two commands, the right soft key opens the menu instead of picking
        // command 1.
        if (index == 1 && commands.size() > 2) {
            return "Menu";
        }
        // A soft key with no command gets an empty label.
        return index < commands.size() ? commands.elementAt(index).toString() : "";
    }

    /**
     * Soft keys pick commands or work the menu; other keys go to the focused component,
     * and the arrows that it leaves move the focus.
     */
    boolean keyPressed(int keyCode) {
        int action = AppContext.get().screen.getGameAction(keyCode);
        if (menu != null) {
            // With the menu open, the left soft key or fire picks the selected entry, which is
            // dispatched from the menu list. The right soft key only closes the menu. Any other
            // key stays in the menu, and the menu remains open.
            if (keyCode == SOFT_LEFT || (keyCode != SOFT_RIGHT && action == Canvas.FIRE)) {
                AppContext.get().post(new EventDispatcher(menu, (ListItem) menu.getSelectedItem()));
            } else if (keyCode != SOFT_RIGHT) {
                return menu.keyPressed(keyCode);
            }
            // After a pick or Back, the menu closes.
            menu = null;
            return true;
        }
        if (keyCode == SOFT_RIGHT && commands.size() > 2) {
            // The menu holds commands 1 to n-1. Command 0 stays on the left soft key.
            Vector rest = new Vector();
            for (int i = 1; i < commands.size(); i++) {
                rest.addElement(commands.elementAt(i));
            }
            menu = new ListView(rest, new NumberedListRenderer());
            return true;
        }
        // With two commands or fewer, the soft keys pick commands 0 and 1 directly.
        int index = keyCode == SOFT_LEFT ? 0 : keyCode == SOFT_RIGHT ? 1 : -1;
        if (index >= 0 && index < commands.size()) {
            // Posted, so the command runs after the key handling is over.
            AppContext.get().post(new EventDispatcher(this, (ListItem) commands.elementAt(index)));
            return true;
        }
        // The focused component sees keys first. Arrows it does not use move the focus.
        if (focused != null && focused.keyPressed(keyCode)) {
            return true;
        }
        return moveFocus(action);
    }

    /**
     * Gives the focus to the nearest focusable component in the direction of the arrow,
     * or to the first one when none has it.
     */
    private boolean moveFocus(int action) {
        boolean vertical = action == Canvas.UP || action == Canvas.DOWN;
        if (!vertical && action != Canvas.LEFT && action != Canvas.RIGHT) {
            return false;
        }
        Vector candidates = new Vector();
        collectFocusable(candidates);
        ViewComponent best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < candidates.size(); i++) {
            ViewComponent c = (ViewComponent) candidates.elementAt(i);
            // With no focus yet, the first focusable component is taken, whatever the arrow.
            if (focused == null) {
                best = c;
                break;
            }
            int dx = (c.x + c.width / 2) - (focused.x + focused.width / 2);
            int dy = (c.y + c.height / 2) - (focused.y + focused.height / 2);
            // ahead is the distance along the arrow's direction. Only components whose centre lies
            // ahead, with ahead > 0, count.
            int ahead = (vertical ? dy : dx) * (action == Canvas.UP || action == Canvas.LEFT ? -1 : 1);
            int aside = Math.abs(vertical ? dx : dy);
            // Offset to the side counts double. Moving down, a component 40 below and 0 aside
            // scores 40, which beats one 10 below and 20 aside, scoring 50.
            if (ahead > 0 && ahead + 2 * aside < bestDistance) {
                best = c;
                bestDistance = ahead + 2 * aside;
            }
        }
        if (best == null) {
            return false;
        }
        if (focused != null) {
            // The old focus's parent is told first, so it can put back the plain component.
            focused.parent.focusChanged(focused, false);
        }
        // The parent may return a new component in place of best, so the returned one is kept as
        // the focus.
        focused = best.parent.focusChanged(best, true);
        // The layout runs again so that the new component gets its place.
        layout();
        return true;
    }

    int titleHeight() {
        return title == null ? 0 : lineHeight();
    }

    int barHeight() {
        return commands.isEmpty() ? 0 : lineHeight();
    }

    /**
     * Lays the form out on the area: the title on top, the soft keys at the bottom and the
     * content between them.
     */
    void place(int left, int top, int w, int h) {
        x = left;
        // The content area excludes the title and the bar. The title is drawn above y, and the bar
        // below y + height.
        y = top + titleHeight();
        width = w;
        height = h - titleHeight() - barHeight();
        layout();
    }

    /**
     * Paints the form with its title, menu and soft keys.
     */
    void paintScreen(Graphics g) {
        paint(g);
        int lineHeight = lineHeight();
        g.setFont(font());
        if (title != null) {
            g.setColor(color("titleBgColor", 0x333333));
            g.fillRect(x, y - lineHeight, width, lineHeight);
            g.setColor(color("titleFgColor", 0xFFFFFF));
            g.drawString(title, x + width / 2, y - lineHeight + 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (menu != null) {
            menu.x = x;
            menu.width = width;
            menu.height = menu.getPreferredHeight(width);
            // The menu sits at the bottom of the content area, above the bar. It is drawn after
            // the content, so it covers it.
            menu.y = y + height - menu.height;
            menu.paint(g);
        }
        if (barHeight() > 0) {
            g.setColor(color("titleBgColor", 0x333333));
            g.fillRect(x, y + height, width, lineHeight);
            g.setColor(color("titleFgColor", 0xFFFFFF));
            g.drawString(softLabel(0), x + 2, y + height + 2, Graphics.TOP | Graphics.LEFT);
            g.drawString(softLabel(1), x + width - 2, y + height + 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
