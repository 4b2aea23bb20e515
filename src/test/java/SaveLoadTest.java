import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Jobs 8 and 9: save from the tool menu, load it back; with nothing saved, "No Record". */
public class SaveLoadTest {

	@Test
	public void savedGameLoadsBackAndMissingSaveSaysNoRecord() throws Exception {
		Phone.startToMainMenu();
		Phone.newGame();
		GameCanvas canvas = Phone.canvas;
		Point3D player = GameCanvas.gameState;
		boolean rightOpen = !canvas.gameMap.isBlocked(2, 1);
		Phone.key(rightOpen ? -4 : -2);
		Phone.key(-7, -2, -5); // tool menu, Save
		assertEquals(52, Phone.engine.state);
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(
				Arrays.asList(new String[] { "MazeSelf", "information" })));
		int[][] saved = copy(canvas.gameMap.getGrid());
		int x = player.posX, y = player.posY, facing = player.facing;
		int time = canvas.timeLeft, spades = canvas.spadeCount;
		assertEquals(rightOpen ? 4 : 2, facing);

		Phone.key(-5, -1, -5, -5); // back, Choose Tools, spade
		Phone.key(rightOpen ? -3 : -1); // back to (1,1)
		canvas.level = 3;
		Thread.sleep(800);
		assertFalse(Arrays.deepEquals(saved, canvas.gameMap.getGrid()));
		Phone.key(-7, -2, -2, -5); // tool menu, Load Game
		assertEquals(15, Phone.engine.state);
		player = GameCanvas.gameState;
		assertTrue(Arrays.deepEquals(saved, canvas.gameMap.getGrid()));
		assertEquals(x, player.posX);
		assertEquals(y, player.posY);
		assertEquals(facing, player.facing);
		assertEquals(1, canvas.level);
		assertEquals(spades, canvas.spadeCount);
		assertTrue(canvas.timeLeft <= time && canvas.timeLeft >= time - 2);

		RecordStore.deleteRecordStore("information");
		Phone.key(-7, -2, -2, -2, -5); // tool menu, Main Menu
		assertEquals(3, Phone.engine.state);
		Phone.key(-2, -5); // Load Game
		assertEquals("No Record", 5, Phone.engine.state);
		assertNull(GameCanvas.gameState);
		Phone.key(-5);
		assertEquals(3, Phone.engine.state);

		// After "No Record", Load Game works again.
		Phone.key(-1);
		Phone.newGame();
		Phone.key(-7, -2, -2, -5); // tool menu, Save at (1,1)
		assertEquals(52, Phone.engine.state);
		Phone.key(-5, -7, canvas.gameMap.isBlocked(2, 1) ? -2 : -4); // back to the maze, one step
		assertFalse(GameCanvas.gameState.posX == 1 && GameCanvas.gameState.posY == 1);
		Phone.key(-7, -2, -5); // tool menu, Load Game
		assertEquals(15, Phone.engine.state);
		assertEquals(1, GameCanvas.gameState.posX);
		assertEquals(1, GameCanvas.gameState.posY);
	}

	static int[][] copy(int[][] grid) {
		int[][] copy = new int[grid.length][];
		for (int i = 0; i < grid.length; i++) {
			copy[i] = (int[]) grid[i].clone();
		}
		return copy;
	}
}
