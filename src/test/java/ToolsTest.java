/*
 * Records which neighbours of (1,1) are walls, then uses the tool menu. The spade opens all four
 * neighbours and marks each dug wall with tile 58. The chalk marks the player's cell with 59. With
 * no chalk left, the cell keeps its spade tile.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: the tool menu, the spade and the chalk, and what happens with none left. */
public class ToolsTest {

	@Test
	public void spadeOpensBlockedNeighboursAndChalkMarksCellWhileAnyAreLeft() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		GameCanvas canvas = Phone.canvas;
		Maze maze = canvas.gameMap;
		int[][] grid = maze.getGrid();
		assertEquals(2, canvas.spadeCount);
		assertEquals(1, canvas.chalkCount);
		// These are the left, right, upper and lower neighbours as x,y pairs, while the grid is
		// indexed [y][x].
		int[][] around = { { 0, 1 }, { 2, 1 }, { 1, 0 }, { 1, 2 } }; // x, y beside (1,1)
		boolean[] blocked = new boolean[4];
		for (int k = 0; k < 4; k++) {
			blocked[k] = maze.isBlocked(around[k][0], around[k][1]);
		}

		Phone.key(-7);
		assertEquals("tool menu", 56, Phone.engine.state);
		Phone.key(-5);
		assertEquals("choose tools", 22, Phone.engine.state);
		Phone.key(-5); // spade
		assertEquals(15, Phone.engine.state);
		assertEquals(1, canvas.spadeCount);
		for (int k = 0; k < 4; k++) {
			int x = around[k][0], y = around[k][1];
			assertFalse(maze.isBlocked(x, y));
			if (blocked[k]) assertEquals(58, grid[y][x]);
		}

		Phone.key(-7, -5, -2, -5); // chalk
		assertEquals(15, Phone.engine.state);
		assertEquals(0, canvas.chalkCount);
		assertEquals(59, grid[1][1]);

		// The spade opened (1,0), so up now leads into the outer wall row.
		Phone.key(-1); // up, into the dug cell
		assertEquals(0, GameCanvas.gameState.posY);
		Phone.key(-7, -5, -5); // no chalk left
		assertEquals(58, grid[0][1]);
		assertEquals(0, canvas.chalkCount);
		Phone.key(-7, -5, -7);
		assertEquals("back to the tool menu", 56, Phone.engine.state);
		Phone.key(-7);
		assertEquals(15, Phone.engine.state);
	}
}
