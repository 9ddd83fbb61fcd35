package unnamed;

/**
 * Buffer size of the program's file streams.
 */
public class IoSettings {
    public static int BUFFER_SIZE = 8192;
    public static int bufferSize = BUFFER_SIZE;
}
