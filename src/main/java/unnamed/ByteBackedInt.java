/*
 * Caches one int stored at a fixed byte offset inside byte arrays, reading and writing it through
 * ByteReader; no array is held, so every read or write call names its own buffer.
 */
package unnamed;

public class ByteBackedInt
{
	
	private final int offset;
	
	private int value;
	
	public ByteBackedInt(int offset)
	{
		if (offset < 0)
		{
			throw new ArrayIndexOutOfBoundsException("negative offset");
		}
		this.offset = offset;
	}
	
	public ByteBackedInt(int offset, int value, byte[] destination)
	{
		this(offset);
		setValue(value, destination);
	}
	
	public ByteBackedInt(int offset, byte[] source)
	{
		this(offset);
		readFrom(source);
	}
	
	public int getValue()
	{
		return value;
	}
	
	public void setValue(int value, byte[] destination)
	{
		// The cache is updated before the write, so getValue returns the new value even if writeTo
		// throws.
		this.value = value;
		writeTo(destination);
	}
	
	public void readFrom(byte[] source)
	{
		this.value = ByteReader.readIntAt(source, offset);
	}
	
	public void writeTo(byte[] destination)
	{
		ByteReader.writeIntAt(destination, offset, value);
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(value);
	}
	
}
