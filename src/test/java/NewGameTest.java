/*
 * Checks a fresh 21-cell maze: entrance at (1,1), exit at (19,19), some path tiles, and every open
 * cell reachable from the start. The reachability check also runs on 30 mazes built without the
 * canvas, and the arrow keys move the player only into open cells.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 3: a new maze with its entrance, exit and path tiles, and walking in it. */
public class NewGameTest {

	@Test
	public void newGameBuildsStyledMazeAndArrowsMoveIntoOpenCellsOnly() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		Maze maze = Phone.canvas.gameMap;
		int[][] grid = maze.getGrid();
		assertEquals(21, grid.length);
		assertEquals("in", 7, grid[1][1]);
		assertEquals("out", 8, grid[19][19]);
		int pathTiles = 0;
		for (int i = 0; i < 21; i++) {
			for (int j = 0; j < 21; j++) {
				// Tiles 10 to 41 count as path tiles.
				if (grid[i][j] >= 10 && grid[i][j] <= 41) pathTiles++;
			}
		}
		assertTrue("path tiles", pathTiles > 0);
		assertReachableFromStart(maze);

		Point3D player = GameCanvas.gameState;
		Phone.key(-1); // up, into the outer wall
		assertEquals(15, Phone.engine.state);
		assertEquals(1, player.posX);
		assertEquals(1, player.posY);
		// The carve decides which neighbour of (1,1) is open, so the step goes right when (2,1) is
		// open and down otherwise.
		boolean rightOpen = !maze.isBlocked(2, 1);
		Phone.key(rightOpen ? -4 : -2);
		assertEquals(rightOpen ? 2 : 1, player.posX);
		assertEquals(rightOpen ? 1 : 2, player.posY);
	}

	@Test
	public void everyCarvedMazeIsConnected() {
		for (int n = 0; n < 30; n++) {
			Maze maze = new Maze(21, 21);
			maze.carveMaze();
			maze.generate();
			assertReachableFromStart(maze);
		}
	}

	/** Every cell that is not blocked, the exit among them, can be reached from (1,1). */
	static void assertReachableFromStart(Maze maze) {
		int size = maze.getGrid().length;
		boolean[][] seen = new boolean[size][size];
		int[] stack = new int[size * size];
		int top = 0;
		// A depth-first flood fill with an explicit stack. Each cell is packed as y * size + x, so
		// (3,2) in a 21 grid is 45, and it is unpacked with % and /.
		stack[top++] = 1 * size + 1;
		seen[1][1] = true;
		while (top > 0) {
			int cell = stack[--top];
			int x = cell % size, y = cell / size;
			int[][] steps = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
			for (int k = 0; k < 4; k++) {
				int nx = x + steps[k][0], ny = y + steps[k][1];
				if (!maze.isBlocked(nx, ny) && !seen[ny][nx]) {
					seen[ny][nx] = true;
					stack[top++] = ny * size + nx;
				}
			}
		}
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				assertTrue("cell " + x + "," + y + " cut off", maze.isBlocked(x, y) || seen[y][x]);
			}
		}
	}
}
