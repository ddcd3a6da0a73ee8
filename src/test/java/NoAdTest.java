/*
 * Starts with the ad host on a closed port, then expects the Error dialog with the connection
 * message, and expects the MIDlet to end no sooner than five seconds after start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoAdTest {
    @Test
    public void startWithoutAnAdShowsTheAlertThenEnds() throws Exception {
        long start = System.currentTimeMillis();
        Phone.start(false);
        assertEquals("Error", AppContext.get().dialog.title);
        assertEquals("No internet connection avilable", Phone.dialogText());
        Phone.waitFor(() -> Phone.midlet() == null);
        assertTrue(System.currentTimeMillis() - start >= 5000);
    }
}
