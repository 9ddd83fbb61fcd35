package unnamed;

/**
 * A piece of work run later on the main thread, named by where it was scheduled from.
 */
public abstract class Task {
    private final String origin;

    protected Task(String origin) {
        this.origin = origin;
    }

    public abstract void execute() throws Exception;

    public String getOrigin() {
        return origin;
    }

    public void schedule() {
        AppState.getInstance().schedule(this);
    }
}
