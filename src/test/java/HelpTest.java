import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 11 and 12: the two help pages from both menus, and the key screen. */
public class HelpTest {

	@Test
	public void helpPagesTurnWithinBothEndsAndSoftKeysGoBack() throws Exception {
		Phone.startToMainMenu();
		GameCanvas canvas = Phone.canvas;
		Phone.key(-2, -2, -2, -5); // Help
		assertEquals(19, Phone.engine.state);
		Phone.key(-1);
		assertEquals(0, canvas.storyPage);
		Phone.key(-2, -2);
		assertEquals(1, canvas.storyPage);
		Phone.key(-1);
		assertEquals(0, canvas.storyPage);
		Phone.key(-7);
		assertEquals(3, Phone.engine.state);

		Phone.key(-2, -6); // Key Info
		assertEquals(8, Phone.engine.state);
		Phone.key(-5); // only the soft keys go back
		assertEquals(8, Phone.engine.state);
		Phone.key(-7);
		assertEquals(3, Phone.engine.state);

		canvas.setMenuIndex(0);
		Phone.newGame();
		Phone.key(-7, -2, -2, -2, -5); // tool menu, Help
		assertEquals(20, Phone.engine.state);
		Phone.key(-2);
		assertEquals(1, canvas.storyPage);
		Phone.key(-6);
		assertEquals(56, Phone.engine.state);
	}
}
