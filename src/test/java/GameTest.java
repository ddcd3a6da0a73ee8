/*
 * Drives the Sudoku game through key presses on the emulated phone and checks the result in two
 * places: the record stores left after Exit, and the models of the nine 3x3 tables on the game
 * form. Each test starts a new game, uses Phone.press for input and, where needed, exits so that
 * the game writes its stores before reading them. The stored solution grid is the reference for
 * the clues, for saving and reopening, and for the Check dialog.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import org.microemu.app.ui.Message;

/**
 * New, playing, Check, Exit with the save, Open and Click ad, by key presses.
 */
public class GameTest {
    @Before
    public void newGame() throws Exception {
        Phone.start(true);
        // On the main screen, the right soft key opens the menu, which starts on Open; one DOWN
        // then selects the next item, and FIRE runs it.
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
    }

    @After
    public void stop() throws Exception {
        Phone.stop();
    }

    /**
     * The 9x9 grid of a store, with records numbered as box * 9 + cell + 1.
     */
    private static String[][] stored(String name) throws Exception {
        String[][] grid = new String[9][9];
        RecordStore store = RecordStore.openRecordStore(name, false);
        for (int box = 0; box < 9; box++) {
            for (int cell = 0; cell < 9; cell++) {
                // Records are laid out box by box, each box cell by cell; for example, box 5, cell
                // 7 is record 53 and lands at row 5, column 7.
                grid[box / 3 * 3 + cell / 3][box % 3 * 3 + cell % 3] =
                    new String(store.getRecord(box * 9 + cell + 1)).trim();
            }
        }
        store.closeRecordStore();
        return grid;
    }

    private static TableCellRenderer table(int row, int column) {
        // Child 0 of the form is the top ad, so the boxes are children 1 to 9; for example, row 4,
        // column 7 is box 5, child 6.
        return (TableCellRenderer) Phone.form().children.elementAt(1 + row / 3 * 3 + column / 3);
    }

    /**
     * The 9x9 grid as the nine tables' models hold it.
     */
    private static String[][] shown() {
        String[][] grid = new String[9][9];
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                grid[row][column] = (String) table(row, column).getModel().getValueAt(row % 3, column % 3);
            }
        }
        return grid;
    }

    /**
     * Moves the focus with the arrow keys to a cell of the grid.
     */
    private static void goTo(int row, int column) throws Exception {
        // This fixed sequence is expected to put the focus on row 0, column 0 before the loops
        // count moves from there; the assertion below confirms that the intended cell ended up
        // selected.
        Phone.press(Phone.UP, Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT,
            Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        for (int i = 0; i < row; i++) {
            Phone.press(Phone.DOWN);
        }
        for (int i = 0; i < column; i++) {
            Phone.press(Phone.RIGHT);
        }
        Vector cells = table(row, column).children;
        assertTrue(((ViewComponent) cells.elementAt(row % 3 * 3 + column % 3)).isSelected());
    }

    private static String check() throws Exception {
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
        String result = Phone.dialogText();
        Phone.waitFor(() -> AppContext.get().dialog == null);
        return result;
    }

    private static void exit() throws Exception {
        Phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
        // Exit ends the MIDlet, and the stores are read only after it has gone.
        Phone.waitFor(() -> Phone.midlet() == null);
    }

    @Test
    public void newGivesASolvedGridAndCluesFromIt() throws Exception {
        String[][] clues = shown();
        exit();
        String[][] solution = stored("ansver");
        int count = 0;
        for (int i = 0; i < 9; i++) {
            Set<String> row = new HashSet<>();
            Set<String> column = new HashSet<>();
            Set<String> box = new HashSet<>();
            for (int k = 0; k < 9; k++) {
                row.add(solution[i][k]);
                column.add(solution[k][i]);
                // The k-th cell of box i; for example, i = 4, k = 5 gives row 4, column 5.
                box.add(solution[i / 3 * 3 + k / 3][i % 3 * 3 + k % 3]);
                if (!clues[i][k].isEmpty()) {
                    assertEquals(solution[i][k], clues[i][k]);
                    count++;
                }
            }
            // Splitting on "" yields the nine one-character digits, so each row, column and box
            // must hold every digit exactly once.
            Set<String> digits = new HashSet<>(Arrays.asList("123456789".split("")));
            assertEquals(digits, row);
            assertEquals(digits, column);
            assertEquals(digits, box);
        }
        // At least one clue and at most 34 are shown.
        assertTrue(count > 0 && count <= 34);
    }

    @Test
    public void exitSavesTheGridAndOpenBringsItBack() throws Exception {
        goTo(4, 7);
        // The char '8' is key code 56, which is Canvas.KEY_NUM8, so the focused editable cell
        // takes "8".
        Phone.press('8');
        String[][] before = shown();
        assertEquals("8", before[4][7]);
        exit();
        Phone.start(true);
        // After the restart the record stores carry over, and the first menu item, Open, loads the
        // saved grid.
        Phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
        assertEquals(Arrays.deepToString(before), Arrays.deepToString(shown()));
    }

    @Test
    public void checkJudgesTheTypedDigits() throws Exception {
        exit();
        String[][] solution = stored("ansver");
        Phone.start(true);
        Phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
        assertEquals("Sudoku is not correct!", check());
        goTo(0, 0);
        for (int row = 0; row < 9; row++) {
            for (int column = 0; column < 9; column++) {
                // After nine cells, DOWN and eight LEFTs bring the focus back to column 0 of the
                // next row.
                Phone.press('*', solution[row][column].charAt(0), Phone.RIGHT);
            }
            Phone.press(Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT,
                Phone.LEFT, Phone.LEFT, Phone.LEFT);
        }
        assertEquals(Arrays.deepToString(solution), Arrays.deepToString(shown()));
        assertEquals("Congratulations! Sudoku correctly spelled!", check());
    }

    @Test
    public void clickAdAsksThePlatformToOpenTheAdsAddress() throws Exception {
        Vector<String> asked = new Vector<>();
        // MicroEmulator reports the game's requests to open an address as messages, which this
        // listener collects.
        Message.addListener((level, title, text, error) -> asked.add(title + text));
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor(() -> asked.size() == 1);
        Phone.press(Phone.UP, Phone.FIRE);
        Phone.waitFor(() -> asked.size() == 2);
        for (String message : asked) {
            // Both the soft key and FIRE on the ad must ask for a click address from the server's
            // list.
            assertTrue(message, message.matches(".*http://ads\\.example/click\\?id=\\d.*"));
        }
    }
}
