import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: the main menu's cursor wraps at both ends and select opens the entry under it. */
public class MainMenuTest {

	@Test
	public void cursorWrapsAndSelectOpensEntry() throws Exception {
		Phone.startToMainMenu();
		GameCanvas canvas = Phone.canvas;
		assertEquals(0, canvas.getMenuIndex());
		Phone.key(-1);
		assertEquals("up from New Game", 5, canvas.getMenuIndex());
		Phone.key(-2);
		assertEquals("down from Quit", 0, canvas.getMenuIndex());
		Phone.key(-2, -2);
		assertEquals(2, canvas.getMenuIndex());
		Phone.key(-6);
		assertEquals("Setup", 6, Phone.engine.state);
	}
}
