import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

/** Job 14: the music starts with the canvas and the pass sound is ready for the level's end. */
public class SoundTest {

	@Test
	public void canvasCreatesMusicAndPassSound() throws Exception {
		Phone.start();
		assertTrue(Phone.canvas.soundEnabled);
		assertNotNull("music", field("bgmPlayer"));
		assertNotNull("pass sound", field("effectSound"));
	}

	static Object field(String name) throws Exception {
		Field field = GameCanvas.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(Phone.canvas);
	}
}
