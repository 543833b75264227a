/*
 * Play services task listener that, whatever the finished task's outcome, calls trySetResult(null)
 * on the request's task source.
 */
package o;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class CompletionListener implements OnCompleteListener {
    private final IntentDispatcher.Request source;

    @Override
    public final void onComplete(Task task) {
        source.taskSource.trySetResult(null);
    }

    CompletionListener(IntentDispatcher.Request write) {
        source = write;
    }
}
