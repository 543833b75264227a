/*
 * Task continuation that reports the finished task under its key to the owner, then returns the
 * task itself as the result.
 */
package o;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class TaskContinuation implements Continuation {
    private final isAnimating owner;
    private final String key;

    TaskContinuation(isAnimating owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final Object then(Task task) throws Exception {
        owner.IconCompatParcelizer(this.key, task);
        return task;
    }
}
