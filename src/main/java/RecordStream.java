/*
 * Serializes keyed values into a byte array and parses such arrays back into a lookup table. Each
 * put method appends an int key, a one-byte type tag and the payload to an in-memory
 * DataOutputStream, and toBytes returns everything appended so far. The byte[] constructor instead
 * runs decode, which walks the tags and fills a Hashtable that the get methods read, with
 * fallbacks for absent or mistyped keys. Writing and reading keep separate state: decoded input
 * never reaches toBytes, and put calls never touch the table.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;

public final class RecordStream
{
	private ByteArrayOutputStream byteOut = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream byteIn = null;
	private DataInputStream dataIn = null;
	private Hashtable table = null;
	/**
	 * Starting size of the output buffer. After the byte[] constructor it equals the input length,
	 * and decoded length fields must stay below it.
	 */
	private int capacity = 3024;

	public RecordStream() {
		this.table = new Hashtable();
		this.byteOut = new ByteArrayOutputStream(this.capacity);
		this.dataOut = new DataOutputStream(this.byteOut);
	}

	public RecordStream(byte[] buff)
	{
		this.capacity = buff.length;
		this.table = new Hashtable();
		this.byteOut = new ByteArrayOutputStream(this.capacity);
		this.dataOut = new DataOutputStream(this.byteOut);
		// A failed decode is only logged, and the table keeps any entries parsed before the
		// failure.
		if (!(decode(buff)))
			Util.logInfo("-------------- Decode failed!");
	}

	private boolean decode(byte[] bin) {
		if ((bin == null) || (bin.length > this.capacity)) {
			Util.logInfo("bin = null");
			return false;
		}
		this.byteIn = new ByteArrayInputStream(bin);
		this.dataIn = new DataInputStream(this.byteIn);

		// Clearing first keeps entries from an earlier decode out of this one.
		this.table.clear();
		try {
			// Records are read back to back until the input runs out. A record cut short throws,
			// which the catch below turns into false.
			while (this.dataIn.available() > 0) {
				int key = this.dataIn.readInt();
				Integer key2 = new Integer(key);
				byte type = this.dataIn.readByte();
				// Tags match the put methods: 1 string, 2 byte, 4 int, 9 array; 3, 5, 6 and 7 hold
				// short, long, float and double, and 8 holds a raw byte block. For example,
				// putInt(5, 42) writes key 5, tag 4 and 42 in 9 bytes, and this loop stores
				// Integer 42 under key 5.
				switch (type & 0xFF) {
				case 1:
					// Reads the two-byte length that writeUTF writes first; a zero length stores
					// the empty string.
					int len = this.dataIn.readShort() & 0xFFFF;
					String str = "";
					if ((len > 0) && (len < this.capacity)) {
						byte[] strBuff = new byte[len];
						this.dataIn.read(strBuff);
						str = new String(strBuff, "UTF-8");
					}
					this.table.put(key2, str);

					break;
				case 2:
					this.table.put(key2, new Byte(this.dataIn.readByte()));

					break;
				case 3:
					this.table.put(key2, new Short(this.dataIn.readShort()));

					break;
				case 4:
					this.table.put(key2, new Integer(this.dataIn.readInt()));

					break;
				case 5:
					this.table.put(key2, new Long(this.dataIn.readLong()));

					break;
				case 6:
					this.table.put(key2, new Float(this.dataIn.readFloat()));

					break;
				case 7:
					this.table.put(key2, new Double(this.dataIn
							.readDouble()));

					break;
				case 8:
					// The length field is read even when the check fails, and a zero or oversized
					// length leaves no value under the key.
					if (((len = this.dataIn.readShort() & 0xFFFF) > 0) && (len < this.capacity)) {
						byte[] buf = new byte[len];
						this.dataIn.read(buf);
						this.table.put(key2, buf);
					}
					else
					{
						this.table.remove(key2);
					}

					break;
				case 9:
					// A false from readArray ends the whole decode.
					if (!(readArray(key2, this.dataIn)))
						return false;

					break;
				default:
					// An unknown tag ends decoding, since its payload size cannot be known.
					Util.logInfo("Other type : " + (type & 0xFF));
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			Util.logInfo("Err at decode()");
			Util.logInfo("" + e);
		}return false;
	}

	public final String getString(int key)
	{
		Object ret;
		// Missing keys and non-String values both give the empty string.
		if ((ret = this.table.get(new Integer(key))) instanceof String) {
			return ((String) ret);
		}
		return "";
	}

	public final byte getByte(int key) {
		Object ret;
		// Returns -1 for a missing key or a non-Byte value, so a stored -1 cannot be told apart
		// from those cases.
		if ((ret = this.table.get(new Integer(key))) instanceof Byte) {
			return ((Byte) ret).byteValue();
		}
		return -1;
	}

	public final boolean getBoolean(int key) {
		// True only for a stored byte of 1, so a missing key reads as false.
		return (getByte(key) == 1);
	}

	public final int getInt(int key) {
		Object ret;
		if ((ret = this.table.get(new Integer(key))) instanceof Integer)
			return ((Integer) ret).intValue();

		return -1;
	}

	public final int[] getIntArray(int key) {
		Object ret;
		if ((ret = this.table.get(new Integer(3))) instanceof int[])
			return ((int[]) ret);

		return null;
	}

	public final byte[] toBytes()
	{
		// Holds only bytes written by the put methods, never the decoded input.
		return this.byteOut.toByteArray();
	}

	public final String toString() {
		String ct = "";
		try {
			// Decodes the written bytes with the platform default charset, and any failure gives
			// an empty string.
			ct = this.byteOut.toString();
		}
		catch (Exception e) {
		}
		return ct;
	}

	public final void putString(int key, String str) {
		try {
			this.dataOut.writeInt(key);
			this.dataOut.writeByte(1);
			this.dataOut.writeUTF(str);
		} catch (Exception e) {
		}
	}

	public final void putByte(int key, int value) {
		try {
			this.dataOut.writeInt(key);
			this.dataOut.writeByte(2);
			// Only the low 8 bits of value are written.
			this.dataOut.writeByte(value);
		} catch (Exception e) {
		}
	}

	public final void putBoolean(int key, boolean value) {
		putByte(key, value ? 1 : 0);
	}

	public final void putInt(int key, int value) {
		try {
			this.dataOut.writeInt(key);
			this.dataOut.writeByte(4);
			this.dataOut.writeInt(value);
		} catch (Exception e) {
		}
	}

	public final boolean putArray(int key, Object arr) {
		try {
			this.dataOut.writeInt(3);
			this.dataOut.writeByte(9);
			String name = arr.getClass().getName();
			if (name.equals("[B")) {
				this.dataOut.writeByte(2);
				byte[] buff = (byte[]) arr;
				this.dataOut.writeShort(buff.length);
				this.dataOut.write(buff, 0, buff.length);
			}
			else
			{
				int i;
				if (name.equals("[[B")) {
					// Nested byte arrays use element tag 8, with each row written behind its own
					// two-byte length.
					this.dataOut.writeByte(8);
					byte[][] buff_2d = (byte[][]) arr;
					this.dataOut.writeShort(buff_2d.length);
					for (i = 0; i < buff_2d.length; i++) {
						byte[] buf = buff_2d[i];
						this.dataOut.writeShort(buf.length);
						this.dataOut.write(buf, 0, buf.length);
					}
				} else if (name.equals("[S")) {
					this.dataOut.writeByte(3);
					short[] values = (short[]) arr;
					this.dataOut.writeShort(values.length);
					for (i = 0; i < values.length; i++) {
						short s = values[i];
						this.dataOut.writeShort(s);
					}
				} else if (name.equals("[I")) {
					this.dataOut.writeByte(4);
					int[] values = (int[]) arr;
					this.dataOut.writeShort(values.length);
					for (i = 0; i < values.length; i++) {
						int value = values[i];
						this.dataOut.writeInt(value);
					}
				} else if (name.equals("[J")) {
					this.dataOut.writeByte(5);
					long[] values = (long[]) arr;
					this.dataOut.writeShort(values.length);
					for (i = 0; i < values.length; i++) {
						long value = values[i];
						this.dataOut.writeLong(value);
					}
				} else if (name.equals("[F")) {
					this.dataOut.writeByte(6);
					float[] values = (float[]) arr;
					this.dataOut.writeShort(values.length);
					for (i = 0; i < values.length; i++) {
						float value = values[i];
						this.dataOut.writeFloat(value);
					}
				} else if (name.equals("[Ljava.lang.String;")) {
					this.dataOut.writeByte(1);
					String[] values = (String[]) arr;
					this.dataOut.writeShort(values.length);
					for (i = 0; i < values.length; i++) {
						String s = values[i];
						this.dataOut.writeUTF(s);
					}
				} else {
					// Unsupported types throw, and the catch rethrows the exception unwrapped
					// instead of returning false. The key and tag bytes already written stay in
					// the buffer.
					throw new Exception("Dont support array type: "
							+ arr.getClass().getName());
				}
			}
			return true;
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Reads the element tag and count written by putArray and stores the built array under key. It
	 * returns false for a count not below capacity, for tag 7 or an unknown tag, and for a read
	 * error.
	 */
	private boolean readArray(Integer key, DataInputStream in) { int len;
		try { byte type = in.readByte();
			System.out.println("type = " + (type & 0xFF));
			switch (type & 0xFF) {
			case 1:
				// Every array kind needs len < capacity; an empty array reads back empty.
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					String[] ss = new String[len];
					for (int i = 0; i < len; i++) {
						int str_len;
						// A zero-length string is stored as empty, and a length of capacity or
						// more fails the whole array.
						if ((str_len = in.readShort() & 0xFFFF) == 0) {
							ss[i] = "";
						}
						else if ((str_len > 0) && (str_len < this.capacity)) {
							byte[] strBuff = new byte[str_len];
							in.read(strBuff);
							ss[i] = new String(strBuff, "UTF-8");
						}
						else {
							return false;
						}
					}

					this.table.put(key, ss);
					return true;
				}
				return false;

			case 2:
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					byte[] bs = new byte[len];
					for (int i = 0; i < len; i++) {
						bs[i] = in.readByte();
					}
					this.table.put(key, bs);
					return true;
				}
				return false;

			case 3:
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					short[] ss = new short[len];
					for (int i = 0; i < len; i++) {
						ss[i] = in.readShort();
					}
					this.table.put(key, ss);
					return true;
				}
				return false;

			case 4:
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					int[] is = new int[len];
					for (int i = 0; i < len; i++) {
						is[i] = in.readInt();
					}
					this.table.put(key, is);
					return true;
				}

				return false;

			case 5:
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					long[] ls = new long[len];
					for (int i = 0; i < len; i++) {
						ls[i] = in.readLong();
					}
					this.table.put(key, ls);
					return true;
				}
				return false;

			case 6:
				if ((len = in.readShort() & 0xFFFF) < this.capacity) {
					float[] fs = new float[len];
					for (int i = 0; i < len; i++) {
						fs[i] = in.readFloat();
					}
					this.table.put(key, fs);
					return true;
				}
				return false;

			case 7:
			default:
				break;
			case 8:
				len = in.readShort() & 0xFFFF;
				System.out.println("len = " + len);
				if (len < this.capacity) {
					byte[][] fs_2d = new byte[len][];
					for (int i = 0; i < len; i++) {
						int buf_len;
						// Each inner byte array must be shorter than capacity; an empty row reads
						// back empty.
						if ((buf_len = in.readShort() & 0xFFFF) >= this.capacity) {
							return false;
						}
						byte[] byteBuf = new byte[buf_len];
						in.read(byteBuf);
						fs_2d[i] = byteBuf;
					}
					this.table.put(key, fs_2d);
					return true;
				}
				return false;
			}

			return false; } catch (Exception e) {
		}
		return false;
	}

	// Rethrows any throwable, checked ones included, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is unchecked after erasure, so the original throwable propagates while the
		// caller's signature shows only RuntimeException.
		throw (T) thrown;
	}
}
