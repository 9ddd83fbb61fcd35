package unnamed;

/**
 * Runs a document screen's long work, such as loading its document, on a thread of its own.
 */
public class TaskExecutor {
    public static void execute(Runnable task) {
        new Thread(task, task.getClass().getSimpleName()).start();
    }
}
