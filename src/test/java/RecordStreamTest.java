/*
 * Checks RecordStream by writing keyed values, turning them into bytes and reading them back
 * through a second stream, and by reading hand-made byte arrays. A read that finds no value of the
 * asked type gives a default: -1 for an int, an empty string, false, or null for an int array.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

public class RecordStreamTest {

    @Test
    public void eachValueTypeReadsBack() {
        RecordStream out = new RecordStream();
        out.putString(1, "Tiếng Việt");
        out.putByte(2, 127);
        out.putBoolean(4, true);
        out.putInt(5, -3);
        RecordStream in = new RecordStream(out.toBytes());
        assertEquals("Tiếng Việt", in.getString(1));
        assertEquals(127, in.getByte(2));
        assertTrue(in.getBoolean(4));
        assertEquals(-3, in.getInt(5));
        // missing keys and other types read as defaults
        assertEquals(-1, in.getInt(1));
        assertEquals("", in.getString(9));
        assertFalse(in.getBoolean(9));

        // an empty byte block under key 1 holds nothing; the int after it still reads
        byte[] emptyBlock = {0, 0, 0, 1, 8, 0, 0, 0, 0, 0, 2, 4, 0, 0, 0, 7};
        assertEquals(7, new RecordStream(emptyBlock).getInt(2));
    }

    @Test
    public void arraysGoUnderKeyThree() {
        RecordStream out = new RecordStream();
        out.putArray(7, new int[] {1, -1, 3});
        out.putInt(8, 9);
        RecordStream in = new RecordStream(out.toBytes());
        assertArrayEquals(new int[] {1, -1, 3}, in.getIntArray(8));
        assertEquals(-1, in.getInt(7));

        RecordStream empty = new RecordStream();
        empty.putArray(3, new int[0]);
        // An empty array reads back as an empty array, not null, which tells it apart from a
        // missing one.
        assertArrayEquals(new int[0], new RecordStream(empty.toBytes()).getIntArray(3));
    }

    @Test
    public void truncatedOrUnknownRecordsAreRefused() {
        RecordStream out = new RecordStream();
        out.putInt(1, 5);
        out.putArray(3, new int[] {1, 2, 3});
        out.putString(2, "abc");
        byte[] bytes = out.toBytes();
        // The copy keeps the int under key 1 but cuts the array short. The array then reads as
        // null rather than in part.
        RecordStream cut = new RecordStream(Arrays.copyOf(bytes, 9 + 10));
        assertEquals(5, cut.getInt(1));
        assertNull(cut.getIntArray(3));

        // tag 99 after key 1: nothing after it is read
        byte[] unknown = {0, 0, 0, 1, 99, 0, 0, 0, 0, 2, 4, 0, 0, 0, 7};
        assertEquals(-1, new RecordStream(unknown).getInt(2));
    }
}
