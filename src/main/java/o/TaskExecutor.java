package o;

/**
 * Separates background execution from main-thread posting so callers do not depend on a concrete
 * threading setup.
 */
public abstract class TaskExecutor {
    public abstract void execute(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);
}
