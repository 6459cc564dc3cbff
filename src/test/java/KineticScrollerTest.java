import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Drives KineticScroller by hand with press, drag, release and advance, reading offsetY after each
 * tick, with no emulator.
 */
public class KineticScrollerTest {

    @Test
    public void dragGivesHalfTheMovementThatDecaysEachTick() {
        KineticScroller s = new KineticScroller(0, 240, 400, 0);
        s.press(0, 100);
        s.drag(0, 80);
        // A drag of -20 moves -10 on the first tick and a further -7 on the next.
        s.advance();
        assertEquals(-10, s.offsetY);
        s.advance();
        assertEquals(-17, s.offsetY);
    }

    @Test
    public void pastAnEdgeTheOffsetIsPulledBack() {
        KineticScroller s = new KineticScroller(0, 240, 400, 0);
        s.press(0, 0);
        s.drag(0, 80);
        s.advance();
        assertEquals(20, s.offsetY);

        s.reset();
        // Past the far edge at -1400, one tick brings the offset back by 40.
        s.offsetY = -1400;
        s.drag(0, 0);
        s.advance();
        assertEquals(-1360, s.offsetY);
    }

    @Test
    public void aReleasedScrollStopsOnceSlow() {
        KineticScroller s = new KineticScroller(0, 240, 400, 0);
        s.horizontalEnabled = false;
        s.press(0, 0);
        s.drag(0, 1);
        s.offsetY = 40;
        s.advance();
        assertEquals(20, s.offsetY);
        // After release, one tick halves 20 to 10, and later ticks leave it there.
        s.release();
        s.advance();
        assertEquals(10, s.offsetY);
        s.advance();
        s.advance();
        assertEquals(10, s.offsetY);
    }
}
