/*
 * Opens and closes the four dialogs that Screens.control indexes (help, new game, options, game
 * over) by touching their buttons. It then checks the board, score, timer, language, sound and
 * which of Level's items 4 and 5 shows. Every body runs in one game started with cleared records,
 * so each body leaves its dialog closed for whichever runs next. fillBoard is shared with
 * ScreensTest to end a game on demand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dialogs over the board, through touches on the running game.
 */
public class DialogsTest {

    @BeforeClass
    public static void start() throws Throwable {
        Emulator.start(true);
        // Reuses BoardRulesTest's static wait for screen 3 through the MIDlet's loader.
        Emulator.run(BoardRulesTest.class, "waitForBoard");
    }

    @Test
    public void newGamePromptClosesOrDealsANewBoard() throws Throwable {
        Emulator.run(DialogsTest.class, "newGame");
    }

    public static void newGame() throws Exception {
        Level level = Level.getInstance();
        // After a game over the bar offers results in help's place, until a new game is dealt
        fillBoard(0);
        Screens.touchItem(Screens.control(3), 7);
        Screens.waitForDialog(3, false);
        Screens.layBoard(new int[] {0, 1, 1, 1, 2, 2, 3, 2, 4, 3, 5, 3}, new int[] {70, 71, 72, 0, 1, 2});
        // Set after layBoard, which resets the score to 0.
        GameBoard.getInstance().score = 30;
        Screens.touchItem(level, 7);
        Screens.waitForDialog(1, true);
        // The board takes no touch and the timer stands while the dialog is open
        int seconds = GameBoard.getInstance().elapsedSeconds;
        Screens.touchCell(0);
        // The sequence modulo 6 still gives colour 1, the ball laid on cell 0.
        assertEquals(1, Game.cellSprites[0].getSequence() % 6);
        Thread.sleep(1200);
        assertEquals(seconds, GameBoard.getInstance().elapsedSeconds);

        // Button 3 closes the dialog and keeps the game. The score stays 30, and results (item 5)
        // still stand in help's place from the game ended above.
        Screens.touchItem(Screens.control(1), 3);
        Screens.waitForDialog(1, false);
        assertEquals(30, GameBoard.getInstance().score);
        assertTrue(level.getItem(5).isVisible());

        Screens.touchItem(level, 7);
        Screens.waitForDialog(1, true);
        // Button 2 deals a new game: score and timer go to 0, five balls are laid, and help
        // replaces results.
        Screens.touchItem(Screens.control(1), 2);
        Screens.waitForDialog(1, false);
        assertEquals(0, GameBoard.getInstance().score);
        assertEquals(0, GameBoard.getInstance().elapsedSeconds);
        assertEquals(5, Screens.ballCount());
        assertTrue(level.getItem(4).isVisible());
        assertFalse(level.getItem(5).isVisible());
    }

    @Test
    public void helpOpensClosesAndOpensItselfAtFifty() throws Throwable {
        Emulator.run(DialogsTest.class, "help");
    }

    public static void help() throws Exception {
        BaseScreen help = Screens.control(0);
        Screens.layBoard(new int[] {0, 1, 8, 2}, new int[] {70, 71, 72, 0, 1, 2});
        Screens.touchItem(Level.getInstance(), 4);
        Screens.waitForDialog(0, true);
        Screens.touchItem(help, 5);
        Screens.waitForDialog(0, false);
        Screens.touchItem(Level.getInstance(), 4);
        Screens.waitForDialog(0, true);
        Screens.touchItem(help, 6);
        Screens.waitForDialog(0, false);
        // Both close buttons leave the board as laid.
        assertEquals(1, Screens.cell(0));

        // Title and both help texts stand centred in the dialog (x 8 to 232), in both languages,
        // each text below the title and above the OK button
        int buttonTop = Util.getY(help.itemFlags, 5) + Game.sprite.getBoundingRect(43).y;
        for (int language = 0; language < 2; language++) {
            int[] title = Screens.inkBox(help, Game.titleFont, 2, Game.texts[language][21], 0);
            // Centred means left plus right is within 2 of 240, so the ink's midpoint sits at x
            // 120. Left 40 and right 200 pass; left 40 and right 190 miss by 10.
            assertTrue(title[0] >= 8 && Math.abs(title[0] + title[2] - 240) <= 2);
            for (int row = 3; row <= 4; row++) {
                // Rows 3 and 4 are wrapped to 160 px, each with the text whose id its flags hold.
                int[] text = Screens.inkBox(help, Game.textLayout, row,
                        Game.texts[language][Util.getId(help.itemFlags, row)], 160);
                assertTrue(text[0] >= 8 && Math.abs(text[0] + text[2] - 240) <= 2);
                assertTrue("text " + row + " of language " + language + " spans " + text[1] + " to " + text[3],
                        text[1] > title[3] && text[3] < buttonTop);
            }
        }

        // At 50 points the help opens by itself, and closing it starts a new round
        GameBoard.getInstance().score = 50;
        // Setting the score from this thread is enough; the wait polls until help opens.
        Screens.waitForDialog(0, true);
        Screens.touchItem(help, 5);
        Screens.waitForDialog(0, false);
        assertEquals(0, GameBoard.getInstance().score);
    }

    @Test
    public void aFullBoardEndsTheGameAndANewGameClearsIt() throws Throwable {
        Emulator.run(DialogsTest.class, "gameOver");
    }

    /**
     * Fills the board but for cell 79, which its marker takes once the ball beside it moves in,
     * ending a game that scored score.
     */
    static void fillBoard(int score) throws Exception {
        int[] balls = new int[158];
        // Colour (column + 3 × row) mod 7 makes neighbours differ by 1 across, 3 down, 4
        // down-right and 2 down-left, all nonzero mod 7. So no two touching balls match and no
        // line forms. For example, cell 9 gets (1 + 3) mod 7 = 4.
        for (int i = 0; i < 79; i++) {
            balls[2 * i] = i;
            balls[2 * i + 1] = (i % 8 + 3 * (i / 8)) % 7;
        }
        Screens.layBoard(balls, new int[] {79, -1, -1, 6, 0, 0});
        GameBoard.getInstance().score = score;
        // Moving the ball on 78 into 79 lands it on the marker there, and the game-over dialog, 3,
        // must open.
        Screens.touchCell(78);
        Screens.touchCell(79);
        Screens.waitForDialog(3, true);
    }

    public static void gameOver() throws Exception {
        fillBoard(0);
        assertTrue(Game.gameOver);
        // Closed, the board offers results in help's place
        Screens.touchItem(Screens.control(3), 7);
        Screens.waitForDialog(3, false);
        Screens.waitForScreen(3);
        assertTrue(Level.getInstance().getItem(5).isVisible());
        assertFalse(Level.getInstance().getItem(4).isVisible());

        fillBoard(0);
        // Button 6 of the game-over dialog deals a new game instead of only closing.
        Screens.touchItem(Screens.control(3), 6);
        Screens.waitForDialog(3, false);
        assertFalse(Game.gameOver);
        assertEquals(5, Screens.ballCount());
        assertTrue(Level.getInstance().getItem(4).isVisible());
    }

    @Test
    public void optionsSetSoundAndLanguageAndComeBackFromResults() throws Throwable {
        Emulator.run(DialogsTest.class, "options");
    }

    public static void options() throws Exception {
        BaseScreen options = Screens.control(2);
        Screens.touchItem(Level.getInstance(), 3);
        Screens.waitForDialog(2, true);
        boolean sound = Game.sound;
        Screens.touchItem(options, 4);
        assertEquals(!sound, Game.sound);
        Screens.touchItem(options, 7);
        assertEquals(1, Game.language);
        Screens.touchItem(options, 6);
        assertEquals(0, Game.language);

        // Button 8 leaves for screen 8. Its item 7 returns to the board with options still open,
        // and options' button 10 closes it.
        Screens.touchItem(options, 8);
        Screens.waitForScreen(8);
        Screens.touchItem(SettingsMenu.getInstance(), 7);
        Screens.waitForScreen(3);
        assertTrue(options.isShown());
        Screens.touchItem(options, 10);
        Screens.waitForDialog(2, false);
    }
}
