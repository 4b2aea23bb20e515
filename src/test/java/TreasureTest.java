import static org.junit.Assert.*;

import org.junit.Test;

/** Job 4: select beside a treasure opens it and counts it once. */
public class TreasureTest {

	@Test
	public void selectOpensTreasureNextToPlayerOnce() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		Maze maze = Phone.canvas.gameMap;
		int[][] grid = maze.getGrid();
		grid[0][1] = 5; // a treasure in the outer wall above the player at (1,1)
		int treasures = 1 + (grid[1][2] == 5 ? 1 : 0) + (grid[2][1] == 5 ? 1 : 0);
		Phone.key(-5);
		assertEquals(42, grid[0][1]);
		assertEquals(treasures, Phone.canvas.collectedCount);
		assertEquals(treasures, Phone.canvas.stepCount);
		Phone.key(-5); // an opened treasure counts no more
		assertEquals(treasures, Phone.canvas.collectedCount);

		Phone.key(-7); // the tool menu stops the clock
		Phone.canvas.computeScore();
		assertEquals(Phone.canvas.timeLeft / 10 * 10 + 10 * treasures, Phone.canvas.score);

		Phone.key(-1, -5); // Main Menu; a new game counts no earlier treasures
		Phone.newGame();
		assertEquals(0, Phone.canvas.collectedCount);
	}
}
