/*
 * Checks the start with the ad server running: the main form's title, commands and text, the menu
 * and the About dialog, Open on empty stores, and action delivery on the dispatch thread. It also
 * checks the menu's numbering theme switch, the top and bottom ad items, and the ad request task
 * against the server's rotating ads. Each test gets a fresh MIDlet and stops it afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The start with an ad, the main screen's commands and menu, the ads' refresh
 * and the delivery of events.
 */
public class StartTest {
    @Before
    public void start() throws Exception {
        Phone.start(true);
    }

    @After
    public void stop() throws Exception {
        Phone.stop();
    }

    @Test
    public void startWithAnAdShowsTheMainScreen() {
        Form form = Phone.form();
        assertEquals("VVS Sudoku", form.title);
        assertEquals(Arrays.asList("Exit", "Open", "New", "About"),
            Arrays.asList(form.commands.stream().map(String::valueOf).toArray()));
        assertTrue(((Label) form.children.elementAt(0)).getText().startsWith("Sudoku is a logic-based"));
        assertNull(AppContext.get().dialog);
    }

    @Test
    public void aboutFromTheMenuShowsTheAuthorThenTheMainScreen() throws Exception {
        Form main = Phone.form();
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("Open", main.menu.getSelectedItem().toString());
        // Two DOWNs after Open reach About; the menu field is cleared once an item is chosen, and
        // the dialog then closes by itself, leaving the same form instance on show.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals("About", AppContext.get().dialog.title);
        assertTrue(Phone.dialogText().startsWith("Author:"));
        assertNull(main.menu);
        Phone.waitFor(() -> AppContext.get().dialog == null);
        assertSame(main, Phone.form());
    }

    @Test
    public void exitOnTheMainScreenEndsTheProgram() throws Exception {
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> Phone.midlet() == null);
    }

    @Test
    public void openBeforeAnySaveShowsBlankCells() throws Exception {
        Phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
        for (int table = 1; table <= 9; table++) {
            GridModel model = ((TableCellRenderer) Phone.form().children.elementAt(table)).getModel();
            for (int cell = 0; cell < 9; cell++) {
                // Before any save, Open fills all 81 cells with empty strings.
                assertEquals("", model.getValueAt(cell / 3, cell % 3));
            }
        }
    }

    @Test
    public void anActionFiredOffTheDispatchThreadIsDeliveredOnIt() throws Exception {
        CountDownLatch delivered = new CountDownLatch(1);
        boolean[] onDispatchThread = new boolean[1];
        Form form = Phone.form();
        form.addActionHandler(event -> {
            onDispatchThread[0] = AppContext.get().isDispatchThread();
            delivered.countDown();
        });
        ListItem item = new ListItem("Test");
        // The event is dispatched from the test thread; the handler records whether it then ran on
        // the dispatch thread.
        form.dispatch(item, new UiEvent(item));
        assertTrue(delivered.await(5, TimeUnit.SECONDS));
        assertTrue(onDispatchThread[0]);
    }

    @Test
    public void theMenuNumbersItsItemsAsTheThemeSays() throws Exception {
        Hashtable theme = Resources.open("/light.res").getTheme("light");
        ListItem open = new ListItem("Open");
        // Index 1 gives the label "2.", so the number shown is the index plus one.
        assertEquals("2. Open", ((Label) new NumberedListRenderer().renderItem(null, open, 1, false)).getText());
        theme.put("rendererShowsNumbersBool", "false");
        Settings.get().setTheme(theme);
        assertEquals("Open", ((Label) new NumberedListRenderer().renderItem(null, open, 1, false)).getText());
        theme.put("rendererShowsNumbersBool", "true");
    }

    @Test
    public void theGameShowsAnImageAdAndATextAdEachInItsOwnWay() throws Exception {
        boolean[] seen = new boolean[2];
        for (int start = 0; start < 3; start++) {
            // This runs New; children 0 and 10 are the ads above and below the grid, and both must
            // show the same ad.
            Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
            AdItem top = (AdItem) Phone.form().children.elementAt(0);
            AdItem bottom = (AdItem) Phone.form().children.elementAt(10);
            if (top.image != null) {
                assertNull(top.getText());
                // 160 is the width of the image that the ad server sends.
                assertEquals(160, top.image.image.getWidth());
                seen[0] = true;
            } else {
                assertTrue(top.getText().length() > 0);
                seen[1] = true;
            }
            assertSame(top.image, bottom.image);
            assertEquals(top.getText(), bottom.getText());
            stop();
            // This restarts the MIDlet so that another ad is fetched; the server keeps rotating
            // its list across starts, so three starts show both a text ad and an image ad.
            start();
        }
        assertTrue(seen[0] && seen[1]);
    }

    @Test
    public void adRequestTaskTakesTheServersNextAd() {
        AdManager manager = new AdManager(61462, 2, Phone.midlet());
        try {
            for (int run = 0; run < 3; run++) {
                Ad before = manager.getAd();
                // The task runs directly on the test thread; each run must take the ad after the
                // previous one.
                new AdRequestTask(manager).run();
                Ad ad = manager.getAd();
                int id = Integer.parseInt(before.click.replaceAll(".*id=", ""));
                // The click id cycles 1, 2, 3 as the server's list does; for example, id 3 is
                // followed by 1.
                assertEquals("http://ads.example/click?id=" + (id % 3 + 1), ad.click);
                if (ad.getType().equals("image")) {
                    assertEquals(20, ((Image) ad.getContent()).getHeight());
                } else {
                    assertNotNull((String) ad.getContent());
                }
            }
        } finally {
            manager.stop();
        }
    }
}
