/*
 * Up from New Game wraps to Quit, and selecting it must leave no game MIDlet current.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 13: Quit destroys the MIDlet. */
public class QuitTest {

	@Test
	public void quitDestroysMidlet() throws Exception {
		Phone.startToMainMenu();
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof mazeMIDlet);
		Phone.key(-1, -5);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof mazeMIDlet);
	}
}
