import java.io.ByteArrayInputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The full-screen canvas that runs the game: the screens by id, the 50 ms tick, touches, strings,
 * art and sound effects.
 */
final class Game extends Canvas implements Runnable {

    public static MIDlet midlet;

    private static Game instance = null;

    /** Id of the current screen; while a new screen's showItems runs, it names the one left */
    public static int state = -1;

    private ItemList screen = null;

    /** A touch waiting for the next tick */
    public static int pointerX, pointerY;
    private static boolean pointerDown = false;
    private static boolean touchTaken = false;
    private static int tick = 0;

    public static boolean gameOver = false;
    public static boolean isResume = false;
    public static boolean statusDirty = false;
    public static boolean sound = true;
    public static int mode = 0;

    /** Text tables by language; 127 means no language is chosen yet */
    public static String[][] texts;
    public static int language = 127;

    public static Image[] buffers;
    public static AnimatedSprite sprite, hintFont, spriteTemplate, tileSprite, digitFont, scoreFont, spikeSprite;
    public static AnimatedSprite[] cellSprites;
    public static TextLayout textLayout, titleFont, bannerFont;

    private static Player[] players = new Player[8];

    private Game() {
        setFullScreenMode(true);
    }

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    public static MIDlet getMidlet() {
        return midlet;
    }

    /**
     * Any id without a case, 11 among them, gives the name entry.
     */
    private static ItemList getScreen(int id) {
        switch (id) {
            case 0: return SplashScreen.getInstance();
            case 1: return LoadingScreen.getInstance();
            case 3: return Level.getInstance();
            case 5: return HighScoreScreen.getInstance();
            case 8: return SettingsMenu.getInstance();
            case 9: return AboutScreen.getInstance();
            default: return PlayScreen.getInstance();
        }
    }

    public void setScreen(int id) {
        // The old screen is hidden first, so its widgets turn invisible and stop taking touches.
        if (screen != null) {
            screen.hide();
        }
        screen = getScreen(id);
        screen.showItems();
        state = id;
    }

    public void run() {
        // Runs under the same lock as paint and pointerPressed.
        synchronized (this) {
            setScreen(0);
        }
        while (true) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                screen.update();
                MessageBanner.getInstance().update();
                // A press taken in this tick keeps the status flag for the next one
                statusDirty = touchTaken;
                touchTaken = false;
                // A touch no item took this tick is dropped, not carried to the next.
                pointerDown = false;
                // Widget delays count these ticks.
                tick++;
            }
            repaint();
            serviceRepaints();
            // Sleeps the rest of the 50 ms tick: a 30 ms frame waits 20 ms. An overrun still
            // sleeps 1 ms.
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 0 ? wait : 1);
            } catch (InterruptedException e) {
                // next tick
            }
        }
    }

    protected void paint(Graphics g) {
        synchronized (this) {
            if (screen != null) {
                screen.paint(g);
                MessageBanner.getInstance().paint(g);
            }
        }
    }

    /**
     * Synchronized with the tick, so a touch lands between ticks. Only the last touch before a
     * tick counts.
     */
    protected synchronized void pointerPressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDown = true;
    }

    public static boolean isPointerDown() {
        return pointerDown;
    }

    /** Takes the waiting touch */
    public static void flushFrame() {
        pointerDown = false;
    }

    /**
     * A waiting touch on the shown item is taken and starts its delay.
     * @return True once, on the tick the item fires
     */
    public static boolean isActivated(Widget item) {
        // The first item in a screen's loop that contains the touch takes it; later items never
        // see it.
        if (pointerDown && item.contains(pointerX, pointerY)) {
            pointerDown = false;
            touchTaken = statusDirty = true;
            item.press(tick);
        }
        // Checked with or without a touch, so a pressed item fires on a later tick once its delay
        // has passed.
        return item.fire(tick);
    }

    public static void setMode(int m) {
        mode = m;
    }

    public static String getString(int id) {
        // language must index texts; with the default 127 no table is chosen yet.
        return texts[language][id];
    }

    public static void setLanguage(int l) {
        language = l;
        // Keeps the chooser's mark in step with the language.
        MenuScreen2.getInstance().layout(l);
    }

    /**
     * Reads text table j from pack 3, one string a line.
     */
    public String[] loadTexts(int j) {
        // Pack 3 is loaded for this one read and released before decoding.
        Util.loadNumbered(3, false);
        byte[] data = Util.readEntry(j, true);
        Util.release();
        try {
            return Util.split(new String(data, "UTF-8"), "\n");
        } catch (Exception e) {
            // Text that cannot be decoded gives an empty table.
            return new String[0];
        }
    }

    /**
     * Makes the player for sound effect i from the loaded pack 6.
     */
    public void loadSound(int i) {
        try {
            // Pack 6 must already be loaded by the caller.
            players[i] = Manager.createPlayer(new ByteArrayInputStream(Util.readEntry(i, true)), "audio/x-wav");
            players[i].realize();
        } catch (Exception e) {
            // no sound for this effect
        }
    }

    public static void playEffect(int n) {
        if (!sound) {
            return;
        }
        // An effect whose load failed leaves a null player; the exception is caught and nothing
        // plays.
        try {
            // Stopped and rewound first, so a repeated effect starts over from the beginning.
            players[n].stop();
            players[n].setMediaTime(0);
            players[n].start();
        } catch (Exception e) {
            // no audio device
        }
    }
}
