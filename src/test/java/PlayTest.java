import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    @Test
    public void touchesSelectMoveDropAndClear() throws Throwable {
        Emulator.start(true);
        Emulator.run(PlayTest.class, "play");
    }

    public static void play() throws Exception {
        Screens.waitForScreen(3);
        // Four of colour 0 on row 1, a fifth at 44; the ball at 79 is walled in by 71 and 78
        Screens.layBoard(new int[] {8, 0, 9, 0, 10, 0, 11, 0, 44, 0, 71, 1, 78, 1, 79, 2},
                new int[] {0, 1, 2, 3, 4, 5});

        Screens.touchCell(79);
        // A selected ball of colour 2 shows sequence 14, that is 2 × 6 + 2.
        assertEquals("selected", 2 * 6 + 2, Game.cellSprites[79].getSequence());
        // Cell 79 is walled in, so the touch on 60 moves nothing.
        Screens.touchCell(60);
        assertEquals(2, Screens.cell(79));
        assertEquals(-1, Screens.cell(60));

        // No line: the marked balls drop and new markers go to free cells
        Screens.move(44, 36);
        // The markers at 0, 1 and 2 drop as colours 3, 4 and 5, and cell 2 is the last checked.
        Screens.waitForCell(2, 5);
        assertEquals(3, Screens.cell(0));
        assertEquals(4, Screens.cell(1));
        Screens.waitUntil("new markers", new Screens.Until() {
            boolean done() {
                return Screens.cell(80) != 0;
            }
        });
        int[] state = Screens.state();
        for (int i = 80; i < 83; i++) {
            // Each new marker points to an empty cell, never one of cells 0 to 2 that were just
            // filled.
            assertTrue(state[i] >= 3 && state[state[i]] == -1);
        }

        // The fifth of a row: the line is cleared and scores 5 × (5 - 4)
        Screens.move(36, 12);
        Screens.waitUntil("the line to clear", new Screens.Until() {
            boolean done() {
                return GameBoard.getInstance().score == 5;
            }
        });
        for (int i = 8; i <= 12; i++) {
            assertEquals(-1, Screens.cell(i));
        }
    }
}
