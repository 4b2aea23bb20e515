/*
 * Entry point that builds the game engine and canvas once, links them both ways, starts the engine
 * and shows the canvas. A static reference lets exitApp end the application.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The main MIDlet of the application
 */
public class mazeMIDlet extends MIDlet
{
    // singleton instance
    private static mazeMIDlet instance;

    private GameCanvas canvas = null;
    private GameEngine model = null;
    
    public mazeMIDlet()
    {
        super();
        instance = this;
    }

    public void startApp()
    {
        // startApp can run again after a pause, so the objects are built only on the first call.
        if (canvas == null)
        {
            model = new GameEngine();
            canvas = new GameCanvas(model);
            model.setCanvas(canvas);
            model.start();
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    public void pauseApp()
    {
        if (canvas != null) {
        }
    }

    public void destroyApp(boolean b)
    {
    }

    public static void exitApp()
    {
        instance.destroyApp(false);
        instance.notifyDestroyed();
    }
}
