package ej.easyjoy.cal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a background thread, off the UI thread.
 */
public class TaskManager {
    private static final TaskManager sManager = new TaskManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskManager getManager() {
        return sManager;
    }

    public void executeTask(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
