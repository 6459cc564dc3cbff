/*
 * Walks through the about, results, name-entry and high-score screens of the running game,
 * checking what they draw with Screens.shows and showsFrame, which compare pixels. endGame fills
 * the board for a chosen score so the game-over dialog opens. From that dialog, button 5 leads to
 * name entry and button 7 back to the board. One test restarts the emulator with records kept, to
 * see a saved name and best score come back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * About, results, high score and name entry, through touches on the running game.
 */
public class ScreensTest {

    @BeforeClass
    public static void start() throws Throwable {
        Emulator.start(true);
    }

    @Test
    public void aboutShowsTheManifestVersion() throws Throwable {
        // The version comes from a system property and reaches the body as its one String
        // argument.
        Emulator.run(ScreensTest.class, "about", System.getProperty("lines98.version"));
    }

    public static void about(String version) throws Exception {
        Screens.waitForScreen(3);
        BaseScreen options = Screens.control(2);
        Screens.touchItem(Level.getInstance(), 3);
        Screens.waitForDialog(2, true);
        Screens.touchItem(options, 9);
        Screens.waitForScreen(9);
        assertTrue(Screens.shows(AboutScreen.getInstance(), Game.textLayout, 2, version));
        Screens.touchItem(AboutScreen.getInstance(), 4);
        Screens.waitForScreen(3);
        assertTrue(options.isShown());
        Screens.touchItem(options, 10);
    }

    @Test
    public void resultsAfterAGameShowItsScore() throws Throwable {
        Emulator.run(ScreensTest.class, "results");
    }

    public static void results() throws Exception {
        endGame(0);
        Screens.touchItem(Screens.control(3), 7);
        Screens.waitForScreen(3);
        // Set after the game ends and the dialog closes. Results (Level's item 5) show it as five
        // digits, 12 as 00012.
        GameBoard.getInstance().score = 12;
        Screens.touchItem(Level.getInstance(), 5);
        Screens.waitForScreen(8);
        assertTrue(Screens.shows(SettingsMenu.getInstance(), Game.textLayout, 3, "00012"));
        Screens.touchItem(SettingsMenu.getInstance(), 7);
        Screens.waitForScreen(3);
        // Coming back from results, unlike leaving from options, finds the options dialog closed.
        assertFalse(Screens.control(2).isShown());
    }

    @Test
    public void aSavedNameShowsOnTheHighScoreScreenAfterARestart() throws Throwable {
        Emulator.run(ScreensTest.class, "saveName");
        Emulator.start(false);
        Emulator.run(ScreensTest.class, "expectName");
    }

    public static void saveName() throws Exception {
        endGame(20);
        Screens.touchItem(Screens.control(3), 5);
        Screens.waitForScreen(11);
        PlayScreen entry = PlayScreen.getInstance();
        // Frame 46 of the centred row 2 stands with its middle on 120,70
        assertTrue(Screens.showsFrame(entry, 46, 120 - (Game.sprite.getWidth(46) >> 1), 70 - (Game.sprite.getHeight(46) >> 1)));
        // A, B, delete, C
        int[] keys = {3, 4, 29, 5};
        for (int i = 0; i < keys.length; i++) {
            Screens.touchItem(entry, keys[i]);
        }
        // Button 32 saves the entered name, AC after the delete, and opens the high score screen
        // (5) with 20 as best.
        Screens.touchItem(entry, 32);
        Screens.waitForScreen(5);
        assertEquals(20, GameBoard.getInstance().bestScore);

        HighScoreScreen highScore = HighScoreScreen.getInstance();
        BaseScreen help = (BaseScreen) Screens.field(highScore, "help");
        // High score's help is a field of its own, not one of Level's dialogs. Button 6 opens it
        // and 5 closes it.
        Screens.touchItem(highScore, 6);
        assertTrue(help.isShown());
        Screens.touchItem(help, 5);
        assertFalse(help.isShown());
        assertTrue(Screens.shows(highScore, Game.textLayout, 3, "AC"));
    }

    public static void expectName() throws Exception {
        Screens.waitForScreen(3);
        Screens.touchItem(Level.getInstance(), 6);
        Screens.waitForScreen(5);
        assertEquals(20, GameBoard.getInstance().bestScore);
        assertTrue(Screens.shows(HighScoreScreen.getInstance(), Game.textLayout, 3, "AC"));
        Screens.touchItem(HighScoreScreen.getInstance(), 7);
    }

    @Test
    public void anEmptyNameIsRefused() throws Throwable {
        Emulator.run(ScreensTest.class, "emptyName");
    }

    public static void emptyName() throws Exception {
        endGame(30);
        Screens.touchItem(Screens.control(3), 5);
        Screens.waitForScreen(11);
        final MessageBanner banner = MessageBanner.getInstance();
        // Saving with no letters entered shows the banner and stays on entry (11). The banner
        // hides again within about two seconds.
        Screens.touchItem(PlayScreen.getInstance(), 32);
        assertTrue((Boolean) Screens.field(banner, "visible"));
        assertEquals(11, Game.state);
        Thread.sleep(2100);
        assertFalse((Boolean) Screens.field(banner, "visible"));

        // Back to the board, where the unsaved best opens the game-over dialog again
        Screens.touchItem(PlayScreen.getInstance(), 31);
        Screens.waitForScreen(3);
        assertTrue(Screens.control(3).isShown());
        Screens.touchItem(Screens.control(3), 7);
    }

    /** Ends a game that scored score, against a best of 0 */
    static void endGame(int score) throws Exception {
        Screens.waitForScreen(3);
        // Zeroing the best first lets the ended game's score become the new best, which saveName's
        // check of 20 depends on.
        GameBoard.getInstance().bestScore = 0;
        DialogsTest.fillBoard(score);
    }
}
