/*
 * Moves the player onto the exit by setting the position directly, presses '5', and follows the
 * screens after it: the pass picture with the stored best score, the win screen, a larger next
 * maze, and at level 9 the final picture.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Job 6: key '5' on the exit, the pass picture and best score, the win screen, level 9. */
public class LeaveLevelTest {

	@Test
	public void exitRaisesLevelKeepsBestScoreAndBuildsLargerMaze() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		GameCanvas canvas = Phone.canvas;
		Phone.key(-1, 53); // into the maze; '5' off the exit does nothing
		assertEquals(15, Phone.engine.state);
		assertEquals(1, canvas.level);

		GameCanvas.gameState.setPosition(19, 19, 1);
		Phone.key(53);
		assertEquals("pass picture", 24, Phone.engine.state);
		assertEquals(2, canvas.level);
		// The score is the time left rounded down to tens, so 113 seconds give 110.
		assertEquals(canvas.timeLeft / 10 * 10, canvas.score);
		RecordStore data = RecordStore.openRecordStore("Data", false);
		// The first byte of record 1 holds score / 10, so a score of 110 is stored as 11.
		assertEquals(canvas.score / 10, data.getRecord(1)[0]);
		data.closeRecordStore();

		canvas.timeLeft = 7;
		Phone.key(-5);
		assertEquals("win screen", 59, Phone.engine.state);
		assertEquals(120, canvas.timeLeft);
		Phone.key(-5); // next level
		assertEquals(4, Phone.engine.state);
		// Each new level makes the maze two cells wider, so 23 cells with the exit at (21,21).
		assertEquals(23, canvas.gameMap.getGrid().length);
		assertEquals(8, canvas.gameMap.getGrid()[21][21]);

		canvas.level = 9;
		GameCanvas.gameState.setPosition(21, 21, 1);
		Phone.key(-5, 53);
		assertEquals("final picture", 54, Phone.engine.state);
		Phone.key(-5);
		assertEquals(3, Phone.engine.state);
	}
}
