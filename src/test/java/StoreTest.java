/*
 * Lays a known board, score and time in one emulator run, then starts the emulator again with
 * false and checks that the board, score, elapsed time and best score come back.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The board and the best score, kept in RMS by the game and read back on the next start.
 */
public class StoreTest {

    /**
     * Pairs of cell index and colour; for example cell 9 holds colour 2.
     */
    private static final int[] BALLS = {0, 1, 9, 2, 18, 3, 27, 4, 36, 5, 45, 6, 54, 0};
    private static final int[] MARKERS = {70, 71, 72, 0, 1, 2};

    @Test
    public void boardAndBestScoreComeBackOnTheNextStart() throws Throwable {
        Emulator.start(true);
        Emulator.run(StoreTest.class, "play");
        Emulator.start(false);
        Emulator.run(StoreTest.class, "comeBack");
    }

    public static void play() throws Exception {
        Screens.waitForScreen(3);
        Screens.layBoard(BALLS, MARKERS);
        GameBoard board = GameBoard.getInstance();
        board.score = 42;
        board.elapsedSeconds = 125;
        board.saveBest();
        // A bar button keeps the board
        Screens.touchItem(Level.getInstance(), 3);
        Screens.waitForDialog(2, true);
    }

    public static void comeBack() throws Exception {
        Screens.waitForScreen(3);
        // 86 values: cells 0 to 79 with -1 where empty, then the six markers at 80 to 85.
        int[] expected = new int[86];
        java.util.Arrays.fill(expected, -1);
        for (int i = 0; i < BALLS.length; i += 2) {
            expected[BALLS[i]] = BALLS[i + 1];
        }
        System.arraycopy(MARKERS, 0, expected, 80, 6);
        assertArrayEquals(expected, Screens.state());
        GameBoard board = GameBoard.getInstance();
        assertEquals(42, board.score);
        // Only a lower bound is checked, as the restored time may have grown past 125.
        assertTrue(board.elapsedSeconds >= 125);
        assertEquals(42, board.bestScore);
        // 125 seconds as hours, minutes and seconds is 0:02:05.
        assertEquals("0:02:05", board.timeText);
    }
}
