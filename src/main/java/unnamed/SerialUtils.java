package unnamed;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class SerialUtils {
	/**
	 * Reads one long from the stream and throws InvalidClassException, naming obj's class, when it
	 * differs from the expected version.
	 */
	public static void checkSerialVersion(long serialVersion, Object obj, ObjectInput in) throws IOException {
		if (serialVersion != in.readLong()) {
			throw new InvalidClassException(obj.getClass().getName());
		}
	}


	public static void writeList(ArrayList list, ObjectOutput out) throws IOException {
		out.writeInt(list.size());
		for (int i = 0; i < list.size(); i++) {
			out.writeObject(list.get(i));
		}
	}

	public static void writeBytes(byte[] b, ObjectOutput out) throws IOException {
		out.writeInt(b.length);
		if (b.length > 0)
			out.write(b);
	}

	public static Object readObjectValue(ObjectInput in) throws IOException {
		try {
			return in.readObject();

		} catch (ClassNotFoundException e) {
			// The ClassNotFoundException is wrapped in an IOException that keeps it as the cause.
			throw (IOException) new IOException("ClassNotFoundException ").initCause(e);
		}

	}

	public static byte[] readBytes(ObjectInput in) throws IOException {
		final int length = in.readInt();
		// A negative length from the stream makes this allocation throw
		// NegativeArraySizeException; a length of zero gives an empty array and reads nothing
		// more.
		byte[] ret = new byte[length];
		if (length > 0) {
			in.readFully(ret);
		}
		return ret;
	}

	public static ArrayList readList(ObjectInput in) throws IOException {
		try {
			int length = in.readInt();
			ArrayList ret = new  ArrayList(length);
			for (int i = 0; i < length; i++) {
				ret.add(in.readObject());
			}
			return ret;
		} catch (ClassNotFoundException e) {
	        throw (IOException) new IOException("ClassNotFoundException ").initCause(e);
		}
	}
}
