package unnamed;

/**
 * Little-endian reads and writes of shorts and ints in a byte array.
 */
public class ByteReader
{
	
	public static short readShort(byte[] data, int offset)
	{
		return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}
	
	public static int readIntAt(byte[] data, int offset)
	{
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8) | ((data[offset + 2] & 0xFF) << 16)
			| ((data[offset + 3] & 0xFF) << 24);
	}
	
	public static void writeIntAt(byte[] data, int offset, int value)
	{
		for (int i = 0; i < 4; i++)
		{
			data[offset + i] = (byte) (value >>> (8 * i));
		}
	}
	
}
