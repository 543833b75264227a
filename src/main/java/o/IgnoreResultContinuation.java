/*
 * Continuation that discards a task's result or failure and completes with null.
 */
package o;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class IgnoreResultContinuation<T> implements Continuation<T, Void>
{
    @Override
    public final Void then(final Task<T> task) throws Exception {
        return null;
    }
}
