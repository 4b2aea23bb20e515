import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 1: splash, loading bar with all images, intro picture, main menu. */
public class StartTest {

	@Test
	public void startShowsSplashLoadsImagesAndReachesMainMenu() throws Exception {
		Phone.start();
		assertEquals("splash", -1, Phone.engine.state);
		assertNotNull(Phone.canvas.splashImage);
		assertTrue("loading", Phone.waitFor(0));
		assertTrue("intro", Phone.waitFor(2));
		assertTrue("main menu", Phone.waitFor(3));
		Field field = GameCanvas.class.getDeclaredField("images");
		field.setAccessible(true);
		Object[] images = (Object[]) field.get(Phone.canvas);
		for (int i = 0; i < images.length; i++) {
			// the loader skips image 52, which no screen draws
			assertEquals(GameCanvas.IMAGE_NAMES[i], i != 52, images[i] != null);
		}
	}
}
