import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Main MIDlet class for Lines98 game.
 * Implements MIDlet lifecycle via startApp(), pauseApp(), and destroyApp() overrides.
 */
public class Lines98 extends MIDlet {

    /** Singleton reference */
    public static Lines98 app;

    /** Game UI */
    private static Game canvas;

    /** Display of this MIDlet */
    private Display display;

    /**
     * Constructor
     */
    public Lines98() {
        // Any exception here leaves canvas unset, so startApp will then fail silently and show
        // nothing.
        try {
            // Set singleton reference
            app = this;

            canvas = Game.getInstance();
            // Game is given the MIDlet through a static field, so there is at most one live MIDlet
            // for it to reach.
            Game.midlet = this;
        } catch (Exception e) {
            // Startup errors are ignored
        }
    }

    /**
     * The method that MIDP calls to start the MIDlet.
     */
    public void startApp() {
        try {
            display = Display.getDisplay(this);
            // The canvas runs on its own thread, and every call to startApp starts another one.
            new Thread(canvas).start();
            display.setCurrent(canvas);
        } catch (Exception e) {
            // Startup errors are ignored
        }
    }

    /**
     * The method that MIDP calls to pause or suspend this MIDlet.
     */
    public void pauseApp() {
    }

    /**
     * The method MIDP calls to stop and destroy the MIDlet.
     */
    public void destroyApp(boolean unconditional) {
        System.gc();
        // Clearing the current displayable hides the game screen before the application is
        // destroyed.
        Display.getDisplay(app).setCurrent(null);
    }
}
