package unnamed;

/**
 * The logger of a class, by the class's name.
 */
public class Logger {
    private final String name;

    private Logger(String name) {
        this.name = name;
    }

    public static Logger getLogger(Class type) {
        return new Logger(type.getSimpleName());
    }
}
