import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts mazeMIDlet the way the host does and presses keys through the phone's display, so
 * that keys and the engine's own repaints take turns on the display's event thread.
 */
class Phone {
	static GameCanvas canvas;
	static GameEngine engine;
	static Display display;

	static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "mazeMIDlet" });
		display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		for (int i = 0; canvas == null && i < 500; i++) {
			Thread.sleep(10);
			canvas = (GameCanvas) display.getCurrent();
		}
		engine = canvas.controller;
	}

	/** Starts the MIDlet and waits for the main menu. */
	static void startToMainMenu() throws Exception {
		start();
		if (!waitFor(3)) {
			throw new AssertionError("no main menu; state " + engine.state);
		}
	}

	/** Presses each key in turn and lets the engine paint after each. */
	static void key(int... keyCodes) throws Exception {
		for (int keyCode : keyCodes) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
			settle();
		}
	}

	/** Waits for two engine ticks and for the paints they asked for. */
	static void settle() throws Exception {
		Thread.sleep(250);
		final CountDownLatch done = new CountDownLatch(1);
		display.callSerially(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS); // a destroyed MIDlet's display runs nothing
	}

	/** Waits up to twenty seconds for the engine to reach state. */
	static boolean waitFor(int state) throws Exception {
		for (int i = 0; engine.state != state && i < 400; i++) {
			Thread.sleep(50);
		}
		settle();
		return engine.state == state;
	}

	/** New Game, the main menu's cursor on it, waiting for the maze to be built. */
	static void newGame() throws Exception {
		key(-5);
		if (engine.state != 4 || canvas.gameMap == null) {
			throw new AssertionError("no new maze; state " + engine.state);
		}
	}
}
