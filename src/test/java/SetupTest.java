/*
 * Both tests share one MIDlet, started once before the class, and each reaches Setup by putting
 * the menu cursor on it directly. One toggles the sound with left and right; the other picks each
 * difficulty and checks the map side and the clock.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 10: the sound setting and its label, and the three difficulties. */
public class SetupTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.startToMainMenu();
	}

	@Test
	public void soundLabelReadsTheSettingAfterEveryKey() throws Exception {
		GameCanvas canvas = Phone.canvas;
		canvas.setMenuIndex(2);
		Phone.key(-5);
		assertEquals(6, Phone.engine.state);
		Phone.key(-3);
		assertFalse(canvas.soundEnabled);
		assertEquals("off", canvas.soundStatus);
		Phone.key(-4);
		assertTrue(canvas.soundEnabled);
		assertEquals("on", canvas.soundStatus);
		Phone.key(-7); // back, keeping the sound
		assertEquals(3, Phone.engine.state);
		assertTrue(canvas.soundEnabled);
		assertEquals("on", canvas.soundStatus);
	}

	@Test
	public void eachDifficultySetsMapSizeAndTime() throws Exception {
		GameCanvas canvas = Phone.canvas;
		canvas.setMenuIndex(2);
		int[] sides = { 21, 41, 61 };
		int[] times = { 120, 300, 600 };
		for (int level = 0; level < 3; level++) {
			// The option cursor is reset every round, so one down from the first option lands on
			// Difficulty.
			canvas.setOptionCursor(0);
			Phone.key(-5, -2, -5); // Setup, Difficulty
			assertEquals(26, Phone.engine.state);
			for (int k = 0; k < level; k++) {
				Phone.key(-2);
			}
			Phone.key(-5);
			assertEquals(3, Phone.engine.state);
			assertEquals(sides[level], canvas.mapWidth);
			assertEquals(sides[level], canvas.mapHeight);
			assertEquals(times[level], canvas.timeLeft);
			assertEquals(times[level], canvas.initialTimeLeft);
			// This restores the easiest difficulty, so whichever test runs next on the shared
			// MIDlet starts with 21 cells and 120 seconds.
			canvas.setDifficulty(0);
		}
	}
}
