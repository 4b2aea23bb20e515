import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: the clock runs in the maze; at 0 the time-up picture, then the main menu. */
public class CountdownTest {

	@Test
	public void clockFallsInMazeAndTimeUpReturnsToMainMenu() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		Thread.sleep(1000);
		assertEquals("no countdown before the first move", 120, Phone.canvas.timeLeft);
		Phone.key(-1);
		Thread.sleep(1000);
		assertTrue(Phone.canvas.timeLeft < 120);

		Phone.canvas.timeLeft = 1;
		assertTrue("time up", Phone.waitFor(55));
		assertEquals(0, Phone.canvas.timeLeft);
		Phone.key(-1);
		assertEquals(3, Phone.engine.state);
	}
}
