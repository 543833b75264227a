/*
 * Runs submitted callables one at a time on the given executor by chaining each onto tail, the
 * last link. Appends happen under lock, so concurrent callers get a single order. The constructor
 * posts this object to the executor, and run then sets isExecuting on that executor thread.
 */
package o;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Runnable
{
    final Executor executor;
    private final Object lock;
    private Task<Void> tail;
    final ThreadLocal<Boolean> isExecuting;
    
    public SerialExecutor(final Executor executor) {
        this.tail = Tasks.forResult((Void)null);
        this.lock = new Object();
        this.isExecuting = new ThreadLocal<Boolean>();
        this.executor = executor;
        executor.execute(this);
    }
    
    public final <T> Task<T> execute(final Callable<T> callable) {
        synchronized (this.lock) {
            final Task<T> execute = this.tail.continueWith(this.executor, new CallableContinuation<T>(callable));
            // This result-ignoring link never fails, so the next job waits for this one but still
            // starts if it failed.
            this.tail = execute.continueWith(this.executor, new IgnoreResultContinuation<T>());
            return execute;
        }
    }
    
    public final <T> Task<T> executeAsync(final Callable<Task<T>> callable) {
        synchronized (this.lock) {
            // continueWithTask makes later jobs wait until the returned task finishes, not just
            // until the callable returns.
            final Task<T> continueWithTask = this.tail.continueWithTask(this.executor, new CallableContinuation<Task<T>>(callable));
            this.tail = continueWithTask.continueWith(this.executor, new IgnoreResultContinuation<T>());
            return continueWithTask;
        }
    }
    
    @Override
    public final void run() {
        this.isExecuting.set(true);
    }
}
