/*
 * Builds sprite byte streams by hand in the layout AnimatedSprite reads, then checks bounding
 * boxes, widths and durations, when sequences finish if played once, twice or repeated, how empty
 * and zero-length parts behave, and how TextLayout measures and wraps text using a sprite's frames
 * as glyphs. Each check parses a fresh sprite, since advancing changes its state.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

/**
 * AnimatedSprite read from the bytes its parser expects, and TextLayout over such a sprite.
 */
public class SpriteTest {

    /**
     * Rectangle frames {type, width, height}, animations of {frame, x, y} entries, sequences of
     * {animation, duration} pairs.
     */
    static byte[] sprite(int[][] frames, int[][][] animations, int[][] sequences) {
        // Every frame gets the same 32-bit colour and no image data follows, so only non-zero
        // frame types suit this writer; each animation entry ends in one zero byte and each
        // sequence entry in five.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, frames.length, 2);
        for (int[] f : frames) {
            write(out, f[0], 1);
            write(out, f[1], 2);
            write(out, f[2], 2);
            write(out, 0xFF0000, 4);
        }
        write(out, animations.length, 2);
        for (int[][] a : animations) {
            write(out, a.length, 2);
            for (int[] e : a) {
                write(out, e[0], 2);
                write(out, e[1], 2);
                write(out, e[2], 2);
                write(out, 0, 1);
            }
        }
        write(out, sequences.length, 2);
        for (int[] s : sequences) {
            // Sequences are flat {animation, duration, ...} arrays, so the entry count is half the
            // length.
            write(out, s.length / 2, 2);
            for (int i = 0; i < s.length; i += 2) {
                write(out, s[i], 2);
                write(out, s[i + 1], 2);
                write(out, 0, 5);
            }
        }
        return out.toByteArray();
    }

    /**
     * Emits the low bytes of value, least significant first, because write keeps only the low
     * eight bits; a negative offset comes out in two's complement, so -4 in two bytes is FC FF.
     */
    private static void write(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    /**
     * Sequence 0 plays animation 0 for 2 ticks, then animation 1 for 3, which is 5 ticks in all.
     */
    private static AnimatedSprite sample() {
        return new AnimatedSprite(sprite(new int[][] {{1, 10, 4}, {1, 6, 8}, {3, 5, 20}},
                new int[][][] {{{0, -4, 2}, {1, 3, -1}, {2, -20, -20}}, {{1, 0, 0}}},
                new int[][] {{0, 2, 1, 3}}));
    }

    @Test
    public void boundingBoxSpansTheFramesButTypeThree() {
        AnimatedSprite s = sample();
        // Frame 0 spans x -4..6, y 2..6 and frame 1 spans x 3..9, y -1..7, giving x -4, y -1,
        // width 13, height 8; the type 3 frame at -20, -20 would otherwise stretch the box.
        FrameSize box = s.getBoundingRect(0);
        assertArrayEquals(new int[] {-4, -1, 13, 8}, new int[] {box.x, box.y, box.width, box.height});
        assertEquals(6, s.getWidth(1));
        assertEquals(5, s.getTotalDuration(0));
    }

    @Test
    public void sequencesPlayOnceLoopOrRepeat() {
        int[] loops = {0, 1, -1};
        // With a 5-tick sequence, one play finishes on tick 6 and two plays on tick 11; -1 marks
        // the repeating case, which never finishes.
        int[] finishedAfter = {6, 11, -1};
        for (int l = 0; l < loops.length; l++) {
            AnimatedSprite s = sample();
            for (int tick = 1; tick <= 20; tick++) {
                s.advance(loops[l]);
                assertEquals("loops " + loops[l] + " tick " + tick, tick >= finishedAfter[l] && finishedAfter[l] > 0, s.isFinished());
            }
        }
        AnimatedSprite s = sample();
        for (int tick = 0; tick < 6; tick++) {
            s.advance(0);
        }
        s.setSequence(0);
        assertTrue("the same sequence keeps its state", s.isFinished());
        s.reset();
        assertFalse(s.isFinished());
    }

    @Test
    public void emptySequencesFinishAndZeroTickFramesPass() {
        // Sequence 0 is empty, sequence 1 shows animation 0 for 1, 0 and 1 ticks, and animation 1
        // has no entries.
        AnimatedSprite s = new AnimatedSprite(sprite(new int[][] {{1, 4, 4}},
                new int[][][] {{{0, 0, 0}}, {}}, new int[][] {{}, {0, 1, 0, 0, 0, 1}}));
        s.advance(0);
        assertTrue("an empty sequence finishes at once", s.isFinished());
        // An animation with no entries has a zero-width box.
        assertEquals(0, s.getBoundingRect(1).width);
        s.setSequence(1);
        for (int tick = 0; tick < 4; tick++) {
            s.advance(0);
        }
        assertTrue("a zero-tick frame after the first is passed", s.isFinished());
    }

    @Test
    public void textWrapsAtSpacesWithinTheWidth() {
        // glyphs a (5 px), b (7 px) and space (3 px), 10 px high
        AnimatedSprite glyphs = new AnimatedSprite(sprite(new int[][] {{1, 5, 10}, {1, 7, 10}, {1, 3, 10}},
                new int[][][] {{{0, 0, 0}}}, new int[0][]));
        // Byte i of the layout names the character frame i draws: a, b, space.
        TextLayout font = new TextLayout(glyphs, "ab ".getBytes());
        // 5 + 5 + 3 + 7 + 7 = 27.
        assertEquals(27, font.stringWidth("aa bb"));
        // "aa bb" exactly fills 27 pixels, so the trailing " a" starts a new line.
        assertArrayEquals(new String[] {"aa bb", "a"}, font.wrapText("aa bb a", 27));
        // A word wider than the limit (5 × 7 = 35 > 20) stays whole on its own line rather than
        // being split.
        assertArrayEquals(new String[] {"bbbbb", "a"}, font.wrapText("bbbbb a", 20));
        // Two lines of 10-pixel glyphs give 20.
        assertEquals(20, font.getStringHeight(font.wrapText("aa bb a", 27)));
        // '?' is not in the layout and adds no width.
        assertEquals(5, font.stringWidth("a?"));
    }
}
