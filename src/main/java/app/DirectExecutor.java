/*
 * Lazily created singleton Executor that runs each task immediately on the thread that calls
 * execute.
 */
package app;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    private static volatile DirectExecutor instance;

    DirectExecutor() {
    }

    public static Executor getInstance() {
        // The instance is volatile, so this unlocked check sees a fully constructed object; the
        // lock is only taken for the first creation.
        if (instance != null) {
            return instance;
        }
        synchronized (DirectExecutor.class) {
            if (instance == null) {
                instance = new DirectExecutor();
            }
        }
        return instance;
    }

    public final void execute(Runnable runnable) {
        // Runs synchronously, and any exception from the task propagates to the caller of execute.
        runnable.run();
    }
}
