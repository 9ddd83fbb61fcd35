/*
 * Presents the stored image data as a BMP stream. getDataStream skips the leading bytes of the raw
 * stream and pushes a newly built 14-byte file header in front of the rest.
 */
package unnamed;

import com.qo.logger.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

public class BmpStreamReader extends ImageRecord
{

	@Override
	public int getFileType()
	{
		return 7;
	}


	@Override
	public InputStream getDataStream()
	{
		// The pushback capacity of 14 matches the header that is unread below.
		PushbackInputStream pbis = new PushbackInputStream(getRawStream(), 14);
		try
		{
			//first 14 bytes is simple bmp file header
			pbis.skip(17);
			byte[] header = new byte[14];
			ByteReader.writeInt(header, 0, 0x4D42);
			// The size field is filled from the bytes still available after the skip.
			ByteReader.writeInt(header, 2, pbis.available());
			ByteReader.writeInt(header, 6, 0);
			ByteReader.writeInt(header, 10, 2);
			pbis.unread(header);
		}
		catch (IOException e)
		{
			Log.error("getDataStream: input corrupted");
			// Callers get null when reading the raw stream fails.
			pbis = null;
		}
		return pbis;
	}
}
