/*
 * Keeps serialized objects, strings, byte ranges and char records in one fixed-size android
 * MemoryFile, reached through a single shared instance. Each store appends its bytes right after
 * the previous entry and returns an index into entries. Loads turn that index back into bytes:
 * they read into the caller's buffer when the entry fits, and into a new array otherwise. Null and
 * empty inputs get the handles 52428802 and 52428801 instead of file space, and -1 means nothing
 * was stored. A failed store sets disabled, and stores stay off until reset.
 */
package unnamed;

import android.os.MemoryFile;

import com.qo.logger.Log;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class MemoryStorage
{
  private static final MemoryStorage SINGLETON ;

  /**
   * This is also the file's capacity; the handles for empty (52428801) and null (52428802) sit one
   * and two past it.
   */
  private static final int   MAX_FILE_SIZE  = 52428800;

  /**
   * Each element is an int[] {offset, size}. Element 0 is the {0, 0} entry added by reset, so
   * storeBytes can always read the next offset from the last element, and real indices start at 1.
   */
  private final ArrayList entries;
  private MemoryFile        file ;
  private BufferOutputStream buffer;
  /**
   * Built on the output buffer's array, so initBuffers replaces the two together.
   */
  private BufferInputStream readBuffer;
  /**
   * Set by any failed store; only reset clears it.
   */
  private boolean           disabled;

  static
  {
    SINGLETON = new MemoryStorage();
  }

  private MemoryStorage()
  {
    this.entries = new ArrayList(2048);

    // The buffers come first, so that loads work even when no memory file can be made.
    initBuffers();
    try
    {
      this.file = new MemoryFile("qo-memory-storage", MAX_FILE_SIZE);
      this.file.allowPurging(false);
      reset();
    }
    catch (Exception e)
    {
      Log.error("Can not create memory file of 52428800 bytes: ", e);
      // Without a file, stores of non-null, non-empty data return -1 and loadBytes returns null.
      // entries also stays empty, because reset was never reached.
      this.file = null;
    }
  }

  /**
   * Little-endian: the low byte is masked to stop sign extension, and the char cast drops the high
   * byte's extension bits; bytes 0x41, 0x00 give 'A'.
   */
  private static char readChar(byte[] buffer, int offset)
  {
    return (char)(buffer[(offset + 1)] << 8 | buffer[offset] & 255);
  }

  public static MemoryStorage getInstance()
  {
    return SINGLETON;
  }

  private static void writeChar(char value, byte[] buffer, int offset)
  {
    buffer[offset] = (byte)value;
    buffer[(offset + 1)] = (byte)(value >>> 8);
  }

  private void logInvalidIndex(int index, IndexOutOfBoundsException exception)
  {
    Log.error(new StringBuilder().append("Invalid index ").append(index).append(", max allowed index is ").append(this.entries.size() - 1).toString(), exception);
  }

  /**
   * Two little-endian chars with the low half first, so writeInt and readInt round-trip any int.
   */
  private static int readInt(byte[] buffer, int offset)
  {
    return readChar(buffer, offset + 2) << 16 | readChar(buffer, offset) & 65535;
  }

  private int getSize(int index)
  {
    return ((int[])this.entries.get(index))[1];
  }

  private void initBuffers()
  {
    this.buffer = new BufferOutputStream(32768);
    this.readBuffer = new BufferInputStream(this.buffer.getBuffer());
  }

  private int getOffset(int index)
  {
    return ((int[])this.entries.get(index))[0];
  }

  private static void writeInt(int value, byte[] buffer, int offset)
  {
    writeChar((char)value, buffer, offset);
    writeChar((char)(value >>> 16), buffer, offset + 2);
  }

  private int checkOffset(int index, byte[] buffer, int offset)
  {
    // Gives where the record starts in the array loadBytes returned: the caller's offset when the
    // entry fit there, or 0 when a fresh array was made. For example, buffer length 100, offset 40
    // and size 80 give 0.
    return offset == 0 ? offset : getSize(index) > buffer.length - offset ? 0 : offset;
  }

  public synchronized int storeObject(Serializable object)
  {
    int result = -1;
    if (object == null)
    {
      result = 52428802;
    } else if ((this.file != null) && (!this.disabled))
    {
      try
      {
        ObjectOutputStream stream = new ObjectOutputStream(this.buffer);
        stream.writeObject(object);
        stream.flush();
        stream.close();
        result = storeBytes(this.buffer.getBuffer(), 0, this.buffer.size());
      }
      catch (Exception e)
      {
        Log.error("Can not store object in memory file: ", e);
        this.disabled = true;
      }
      finally
      {
        // Checked before any rewind: after more than 32768 written bytes, both buffers are rebuilt
        // at 32768 instead of being reused.
        if (this.buffer.size() > 32768)
        {
          initBuffers();
        }
        else
        {
          this.buffer.reset();
        }
      }
    }
    return result;
  }

  public int storeString(String text)
  {
    int result = -1;
    if (text == null)
    {
      result = 52428802;
    } else if (text.length() == 0)
    {
      result = 52428801;
    } else if ((this.file != null) && (!this.disabled))
    {
      // Encoded with the platform default charset, which loadString also uses to decode.
      byte[] data = text.getBytes();
      result = storeBytes(data, 0, data.length);
    }
    return result;
  }

  public synchronized int storeBytes(byte[] bytes, int offset, int length)
  {
    int result = -1;
    if (bytes == null)
    {
      result = 52428802;
    } else if (length == 0)
    {
      result = 52428801;
    } else if ((this.file != null) && (!this.disabled))
    {
      try
      {
        // The next free byte is the end of the last entry. After {0,0}, {0,10} and {10,4} it is
        // 14, and the new entry gets index 3.
        int fileOffset = getOffset(this.entries.size() - 1) + getSize(this.entries.size() - 1);
        if (fileOffset + length > MAX_FILE_SIZE)
        {
          throw new Exception(new StringBuilder().append("Storage is full (").append(fileOffset).append(" bytes)").toString());
        }
        this.file.writeBytes(bytes, offset, fileOffset, length);
        this.entries.add(new int[] { fileOffset, length });
        result = this.entries.size() - 1;
      }
      catch (Exception e)
      {
        Log.error("Can not store bytes in memory file: ", e);
        this.disabled = true;
      }
    }
    return result;
  }

  /**
   * Layout: an 8-byte header (char count, then the first index written), then chars as 2-byte
   * little-endian values. With end 5 the record is 8 + 10 = 18 bytes.
   */
  public int storeChars(char[] chars, int start, int end, byte[] buffer, int offset)
  {
    int result = -1;
    if (chars == null)
    {
      result = 52428802;
    } else if (chars.length == 0)
    {
      result = 52428801;
    } else if ((this.file != null) && (!this.disabled) && (end >= 0))
    {
      int size = 8 + end * 2;
      // A buffer that is too small gives -1 but, unlike a failed write, leaves storage enabled.
      if (buffer.length - offset < size)
      {
        result = -1;
      }
      else
      {
        // The header keeps the whole array length and start, so loadChars rebuilds a full-length
        // array with only positions start to end-1 filled and the rest zero chars.
        writeInt(chars.length, buffer, offset);
        writeInt(start, buffer, offset + 4);
        int position = offset + 8;
        while (start < end)
        {
          writeChar(chars[start], buffer, position);
          start++; position += 2;
        }
        result = storeBytes(buffer, offset, size);
      }
    }
    return result;
  }

  public synchronized Serializable loadObject(int index)
  {
    // Holds the lock while using the shared readBuffer; loadObjectWith lets a caller pass its own
    // stream instead.
    return loadObjectWith(index, this.readBuffer);
  }

  public Serializable loadObjectWith(int index, BufferInputStream buffer)
  {
    Serializable result = null;
    switch (index)
    {
    case 52428801:
    case 52428802:
        break;
    default:
        try
        {
            byte[] data = loadBytes(index, buffer.getBuffer(), 0);
            if (data != null)
            {
                // An entry larger than the stream's array was loaded into a new array, so it is
                // read through a fresh stream over that array.
                ObjectInputStream stream =
                      new ObjectInputStream(getSize(index) > buffer.getBuffer().length ?
                          new BufferInputStream(data) : buffer);
              result = (Serializable) stream.readObject();
              stream.close();
            }
        }
        catch (Exception e)
        {
            Log.error("Can not load object from memory file: ", e);
        }
        finally
        {
            buffer.reset();
        }
    }
    return result;
  }

  public char[] loadChars(int index, byte[] buffer, int offset)
  {
    char[] result = null;
    switch (index)
    {
    case 52428801:
      return new char[0];
    case 52428802:
      return null;
    }

    byte[] data = loadBytes(index, buffer, offset);
    if (data == null)
    {
      result = null;
    }
    else
    {
      // Example: with chars.length 10, start 2 and end 5, the header holds 10 and 2 and size is
      // 18. end comes back as (18-8)/2 = 5, and result[2] to result[4] are filled.
      int recordOffset = checkOffset(index, buffer, offset);
      result = new char[readInt(data, recordOffset)];
      int charIndex = readInt(data, recordOffset + 4);
      int end = (getSize(index) - 8) / 2;
      int position = recordOffset + 8;
      while (charIndex < end)
      {
        result[charIndex] = readChar(data, position);
        charIndex++; position += 2;
      }
    }
    return result;
  }

  public int getLength(int index)
  {
    int result;
    // Handles report length 0; a bad index is logged and gives -1.
    switch (index)
    {
    case 52428801:
    case 52428802:
      return 0;
    }
    try
    {
      result = getSize(index);
    }
    // ArrayList.get throws IndexOutOfBoundsException, not the array form of it
    catch (IndexOutOfBoundsException e)
    {
      logInvalidIndex(index, e);
      result = -1;
    }
    return result;
  }

  /**
   * Size of the stored entry, as getLength.
   */
  public int getObjectSize(int index)
  {
    return getLength(index);
  }

  public String loadString(int index, byte[] buffer, int offset)
  {
    String result = null;
    switch (index)
    {
    case 52428801:
      return "";
    case 52428802:
      return null;
    }
    byte[] data = loadBytes(index, buffer, offset);
    result = data == null ? null : 
      new String(data, checkOffset(index, buffer, offset), getSize(index));
    return result;
  }

  /**
   * Old indices stop being valid, because the next store again gets index 1 and writes from offset
   * 0; the file itself is not cleared.
   */
  public synchronized void reset()
  {
    this.entries.clear();
    this.entries.add(new int[] { 0, 0 });
    this.disabled = false;
  }

  public byte[] loadBytes(int index, byte[] buffer, int offset)
  {
    byte[] result = null;
    // Handles return the caller's buffer with nothing read; loadString, loadChars and
    // loadObjectWith catch them before calling here.
    switch (index)
    {
    case 52428801:
    case 52428802:
      return buffer;
    }
    if (this.file != null)
    {
      try
      {
        int fileOffset = getOffset(index);
        int size = getSize(index);
        // Same fit test as checkOffset: the bytes are read in place when size bytes fit after
        // offset, and otherwise into a new array of exactly size bytes starting at 0.
        if (size > buffer.length - offset)
        {
          result = new byte[size];
          this.file.readBytes(result, fileOffset, 0, size);
        }
        else
        {
          this.file.readBytes(buffer, fileOffset, offset, size);
          result = buffer;
        }
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        logInvalidIndex(index, e);
        result = null;
      }
      catch (Exception e)
      {
        Log.error("Can not load bytes from memory file: ", e);
        result = null;
      }
    }
    return result;
  }
}
