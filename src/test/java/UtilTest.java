/*
 * Checks Util's string helpers and its little-endian number readers.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void splitTrimsAndKeepsEmptyPieces() {
        // Pieces are trimmed and the empty one between two newlines is kept, while nothing is
        // returned after the final newline.
        assertArrayEquals(new String[] {"a", "", "b"}, Util.split("  a\n\nb \n", "\n"));
        assertArrayEquals(new String[] {"abc"}, Util.split("abc", ","));
    }

    @Test
    public void replaceAllReplacesLeftToRightWithoutOverlap() {
        // Once the first "aa" becomes "b", the single "a" left cannot match.
        assertEquals("ba", Util.replaceAll("aaa", "aa", "b"));
        assertEquals("1 of 1", Util.replaceAll("%s of %s", "%s", "1"));
        assertEquals("none", Util.replaceAll("none", "%s", "1"));
    }

    @Test
    public void numbersAreLittleEndian() {
        byte[] b = {0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 1, 0, 0, 0};
        assertEquals(0x1234, Util.readShort(b, 0));
        // readShort is signed: FF FF reads as -1.
        assertEquals(-1, Util.readShort(b, 2));
        assertEquals(1, Util.readInt(b, 4));
    }
}
