/*
 * Loads a numbered binary resource laid out as a 16-bit little-endian entry count, then that many
 * 32-bit little-endian offsets, then the entry bytes. Entry i spans offsets[i] to offsets[i+1], so
 * the last offset only closes the entry before it. loadNumbered must run first: it sets the shared
 * static count, offsets and path that readEntry and loadFont read. The class also decodes
 * little-endian numbers from byte arrays, splits and replaces strings, and reads fields from
 * six-value tables.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

/**
 * Utility class for file handling and simulating missing features of J2ME.
 *
 */

public final class Util {

    private static java.util.Random random = new java.util.Random();

    private static final String FILE_EXT = ".bin";
    private static String DEFAULT_PATH = "";
    private static String currentPath = null;

    private static int count = 0;
    private static int[] offsets = null;
    private static byte[][] cache = null;

	/**
	 * Passes false for caching, so each later readEntry reopens the resource and reads from it.
	 */
	public static boolean loadNumbered(int resNum, boolean modeFlag) {
            return loadBinary(DEFAULT_PATH + resNum, false);
	}

	private static boolean loadBinary(String name, boolean modeFlag) {
		// The file name is DEFAULT_PATH followed by the number, with a leading slash (a path from
		// the classpath root) and the .bin extension.
		String fileName = "/" + name + FILE_EXT;
		// Clear any previous data to free memory
		release();
        currentPath = fileName;
		// Allocate buffers
		try {
			// If the resource is missing, is is null and the first read throws; the catch below
			// then reports false.
			InputStream is = DEFAULT_PATH.getClass().getResourceAsStream(fileName);

			// Allocate offsets array
			System.gc();
			// For example, header bytes 0x03, 0x00 give a count of 3.
			count = ((is.read() & 0xFF) + ((is.read() & 0xFF) << 8));
			offsets = new int[count];
			for (int fileCount = 0; fileCount < count; ++fileCount) {
				offsets[fileCount]  = (is.read() & 0xFF);
				offsets[fileCount] += ((is.read() & 0xFF) << 8 );
				offsets[fileCount] += ((is.read() & 0xFF) << 16 );
				offsets[fileCount] += ((is.read() & 0xFF) << 24 );
			}

			// Cache all the data into a buffer array
			if (modeFlag) {
				cache = new byte[count][];

				// Stops at count - 1 because an entry's length needs the next offset. Entries of
				// zero length stay null.
				for (int i = 0; i < count - 1; ++i) {
					int len;
					if ((len = offsets[i + 1] - offsets[i]) > 0) {

						cache[i] = new byte[len];
						readFully(is, cache[i], 0, cache[i].length);
					}
				}
			}
			is.close();

			System.gc();

		}
		catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}

		return true;

	}

	/**
	 * Setting count to 0 makes readEntry return null for every position until the next load.
	 */
	public static void release() {
		currentPath = null;
		offsets = null;

		for (int i = 0; i < count && cache != null; ++i) {
			cache[i] = null;
		}
		cache = null;
		count = 0;
		System.gc();
	}

    public static byte[] readEntry(int pos, boolean isForceRead) {

        // Valid positions run from 0 to count - 2. With count 3, only 0 and 1 are accepted.
        if (pos < 0 || pos >= count-1) {
            return null;
        }

        int size;
        if ((size = offsets[pos + 1] - offsets[pos]) == 0) {
            return null;
        }

        // Gives the caller its own copy, so changes to the returned array leave the cached bytes
        // as they were.
        if (cache != null) {
            byte[] buf = new byte[size];
            System.arraycopy(cache[pos], 0, buf, 0, size);
            return buf;
        }

        byte[] result = null;
        try {
                InputStream is = DEFAULT_PATH.getClass().getResourceAsStream(currentPath);

                // Skip the header (entry count and offsets) and the preceding entries; one skip
                // call may stop short, so it is repeated until nothing is left or nothing moves.
                long left = 2+count*4+offsets[pos];
                long skipped;
                // Offsets are measured from the end of the header. With count 3 and offsets[pos]
                // of 40, left starts at 2 + 12 + 40 = 54.
                while (left > 0 && (skipped = is.skip(left)) > 0) {
                    left -= skipped;
                }

                result = new byte[size];
                readFully(is, result, 0, size);

                is.close();
        } catch (Exception e) {
        }
        System.gc();
        return result;
    }

    /**
     * Fills buf from index 0, one read() call per byte, until count bytes are stored.
     */
    private static void readFully(InputStream is, byte[] buf, int offset, int count) throws IOException {
        int pos = 0;
        while (pos < count) {
            buf[pos] = (byte)(0xFF & is.read());
            ++pos;
        }
    }

	public static long now() {
		return System.currentTimeMillis();
        }

    public static void logInfo(String info) {
    }

    public static void logDebug(String debug) {
    }

    public static int randomInt(int range) {
        return random.nextInt(range);
    }

        public static byte readByte(byte[] buffer, int startIndex) {
           return buffer[startIndex];
        }

        /**
         * Reads a signed little-endian value. Bytes 0x34, 0x12 give 0x1234; bytes 0xFF, 0xFF give
         * -1 because of the cast to short.
         */
        public static short readShort(byte[] buffer, int startIndex) {
                return (short) ((0xFF & buffer[startIndex++])
                | ((0xFF & buffer[startIndex]) << 8));
        }

        /**
         * Reads four bytes, low byte first. Bytes 0x01, 0x00, 0x00, 0x80 give 0x80000001, a
         * negative int.
         */
        public static int readInt(byte[] buffer, int startIndex) {
           return ((0xFF & buffer[startIndex++])
                | ((0xFF & buffer[startIndex++]) << 8)
                | ((0xFF & buffer[startIndex++]) << 16)
                | ((0xFF & buffer[startIndex]) << 24));
        }


        /**
         * Trims the input, then cuts at each separator. The result always has at least one
         * element, and "a,,b" with "," gives "a", "", "b".
         */
        public static String[] split(String tokens, String tokenSeparator) {
                Vector items = new Vector();
                tokens = tokens.trim();
                int pos = tokens.indexOf(tokenSeparator);

                while (pos >= 0) {
                        items.addElement(tokens.substring(0, pos));
                        tokens = tokens.substring(pos+tokenSeparator.length());
                        pos = tokens.indexOf(tokenSeparator);
                }
                items.addElement(tokens);

                String res[] = new String[items.size()];
                if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                                res[i] = (String)items.elementAt(i);
                        }
                }
                return res;

        }

        /**
         * Matches are found left to right without overlap. Replacing "aa" with "b" in "aaa" gives
         * "ba".
         */
        public static String replaceAll(String res, String from, String to) {
                StringBuffer original = new StringBuffer();
                int i = res.indexOf(from);
                int startIndex = 0;
                int length = from.length();
                while (i != -1) {

                        original.append(res.substring(startIndex, i));
                        original.append(to);
                        startIndex = i + length;
                        i = res.indexOf(from, startIndex);
                }
                original.append(res.substring(startIndex, res.length()));
                return original.toString();
        }


	/**
	 * Field indices inside a six-value entry. Field 0 holds the type that the is... checks read.
	 */
	private static final int ID = 1;
	private static final int X = 2;
	private static final int Y = 3;
	private static final int ANCHOR = 4;
	private static final int EXTRA = 5;

	// Each item takes six values in the table
	private static int getField(int[] items, int itemIndex, int field) {
		// For example, row 2 and field Y give index 6 * 2 + 3 = 15, which in Layout.layout is
		// origin[1] + 10, or 70.
		return items[6 * itemIndex + field];
	}

	public static int getId(int[] items, int row) {
		return getField(items, row, ID);
	}

	public static int getX(int[] items, int row) {
		return getField(items, row, X);
	}

	public static int getY(int[] items, int row) {
		return getField(items, row, Y);
	}

	public static int getAnchor(int[] items, int row) {
		return getField(items, row, ANCHOR);
	}

	public static int getExtra(int[] items, int row) {
		return getField(items, row, EXTRA);
	}

	/**
	 * Field 0 holds the cell type; values 2, 3 and 4 count as solid, and 4 is also the labelled
	 * button type.
	 */
	public static boolean isSolid(int[] cellData, int cellPos) {
		return (getField(cellData, cellPos, 0)) == 2 ||
			getField(cellData, cellPos, 0) == 3 ||
			getField(cellData, cellPos, 0) == 4;
	}

	public static boolean isLabelledButton(int[] arr, int i) {
		return getField(arr, i, 0) == 4;
	}

	public static boolean isEmpty(int[] cellData, int cellPos) {
		return getField(cellData, cellPos, 0) == 0;
	}

	public static boolean isPlatform(int[] cellData, int cellPos) {
		return getField(cellData, cellPos, 0) == 1;
	}
        public static boolean isGoal(int[] arr, int i) {
           // Type 5 is separate from the solid types 2 to 4 checked above.
           return getField(arr, i, 0) == 5;
        }

        /**
         * Both indices must be valid entries of the file last loaded. The first entry is parsed as
         * sprite data, and the second is passed unparsed to TextLayout.
         */
        public static TextLayout loadFont(int basicLayoutIndex, int textLayoutIndex) {

            // Sprite data
            byte[] _basicLayout = readEntry(basicLayoutIndex, true);
            // Text layout data
            byte[] textLayout = readEntry(textLayoutIndex, true);

            AnimatedSprite _sprite = new AnimatedSprite(_basicLayout);	
			return new TextLayout(_sprite, textLayout);

        }
}
