package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents data that can be written to an {@link OutputStream}.
 */
public interface StreamWriter
{
	
	/**
	 * Writes the data to an {@link OutputStream} given by <code>outputStream</code>.
	 * 
	 * @param outputStream
	 *            the {@link OutputStream} to write the data to.
	 * 
	 * @exception IOException
	 *                if an I/O error occurs.
	 */
	public void writeTo(OutputStream outputStream) throws IOException;
}
