/*
 * Adapts a Callable into a Tasks continuation: then ignores the finished Task<Void> and returns
 * the callable's result, passing on any exception it throws.
 */
package o;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

final class CallableContinuation<T> implements Continuation<Void, T>
{
    private Callable callable;
    
    CallableContinuation(final Callable callable) {
        this.callable = callable;
    }
    
    @Override
    public final T then(final Task<Void> task) throws Exception {
        return (T)this.callable.call();
    }
}
