/*
 * Checks the board's path, line and marker rules: each body lays a fixed board with
 * Screens.layBoard, moves one ball by touches in the running MIDlet, then polls cells and the
 * score. Each JUnit method only passes a static body to Emulator.run, because the game's classes
 * live in the MIDlet's class loader. All bodies share the one game that start launches.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The board's rules, through touches on boards laid out for each case.
 */
public class BoardRulesTest {

    /**
     * Markers on cells 77, 78 and 79 with colours 3, 4 and 5, away from the cells the tests move
     * through.
     */
    private static final int[] FAR_MARKERS = {77, 78, 79, 3, 4, 5};

    @BeforeClass
    public static void start() throws Throwable {
        Emulator.start(true);
        Emulator.run(BoardRulesTest.class, "waitForBoard");
    }

    public static void waitForBoard() throws Exception {
        Screens.waitForScreen(3);
    }

    @Test
    public void pathTurnsAroundAWall() throws Throwable {
        Emulator.run(BoardRulesTest.class, "aroundAWall");
    }

    /**
     * Cells 1, 9 and 17 wall off column 1 for three rows. The ball on 0 can reach 2 only by going
     * down to row 3 and back up. move waits for 2 to take colour 0, and 0 must then be empty.
     */
    public static void aroundAWall() throws Exception {
        Screens.layBoard(new int[] {0, 0, 1, 1, 9, 1, 17, 1}, FAR_MARKERS);
        Screens.move(0, 2);
        assertEquals(-1, Screens.cell(0));
    }

    @Test
    public void linesInTheOtherDirectionsAreCleared() throws Throwable {
        Emulator.run(BoardRulesTest.class, "otherDirections");
    }

    public static void otherDirections() throws Exception {
        // column, down-right and down-left diagonals: four laid, the last moved in from beside
        int[][] lines = {{1, 9, 17, 25, 33, 35}, {0, 9, 18, 27, 36, 38}, {7, 14, 21, 28, 35, 37}};
        for (int l = 0; l < lines.length; l++) {
            int[] line = lines[l];
            Screens.layBoard(new int[] {line[0], 2, line[1], 2, line[2], 2, line[3], 2, line[5], 2}, FAR_MARKERS);
            Screens.move(line[5], line[4]);
            // layBoard zeroes the score, so each pass waits for 5 afresh.
            waitForScore(5);
            for (int i = 0; i < 5; i++) {
                assertEquals("line " + l, -1, Screens.cell(line[i]));
            }
        }
    }

    @Test
    public void crossingLinesScoreTogether() throws Throwable {
        Emulator.run(BoardRulesTest.class, "crossing");
    }

    public static void crossing() throws Exception {
        // row 4 and column 4 meet at 36: nine balls score 9 × (9 - 4)
        Screens.layBoard(new int[] {32, 1, 33, 1, 34, 1, 35, 1, 4, 1, 12, 1, 20, 1, 28, 1, 37, 1}, FAR_MARKERS);
        Screens.move(37, 36);
        waitForScore(45);
        assertEquals(-1, Screens.cell(4));
        assertEquals(-1, Screens.cell(32));
    }

    @Test
    public void aBallLandingOnAMarkerMovesIt() throws Throwable {
        Emulator.run(BoardRulesTest.class, "landOnMarker");
    }

    public static void landOnMarker() throws Exception {
        Screens.layBoard(new int[] {0, 0}, new int[] {1, 78, 79, 3, 4, 5});
        Screens.move(0, 1);
        // Cell 79 taking colour 5 shows the markers have dropped. Cell 1 keeps the moved ball, and
        // the colour-3 marker that lay on 1 must end up on exactly one other cell.
        Screens.waitForCell(79, 5);
        assertEquals(0, Screens.cell(1));
        assertEquals(4, Screens.cell(78));
        int moved = 0;
        for (int i = 0; i < 80; i++) {
            if (Screens.cell(i) == 3) {
                moved++;
            }
        }
        assertEquals(1, moved);
    }

    @Test
    public void droppedBallsThatMakeALineAreCleared() throws Throwable {
        Emulator.run(BoardRulesTest.class, "dropMakesLine");
    }

    public static void dropMakesLine() throws Exception {
        Screens.layBoard(new int[] {8, 3, 9, 3, 10, 3, 11, 3, 40, 1}, new int[] {12, 78, 79, 3, 4, 5});
        // Moving 40 to 41 makes no line, so the markers drop. The colour-3 marker on 12 completes
        // row 1 from 8 to 12, which clears and scores 5, while 78 keeps its drop.
        Screens.move(40, 41);
        waitForScore(5);
        assertEquals(-1, Screens.cell(12));
        assertEquals(4, Screens.cell(78));
    }

    static void waitForScore(final int score) throws InterruptedException {
        Screens.waitUntil("score " + score, new Screens.Until() {
            boolean done() {
                return GameBoard.getInstance().score == score;
            }
        });
    }
}
