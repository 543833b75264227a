/*
 * Continues a finished task by wrapping it in a request callable and passing that to the factory's
 * request tracker through getOrStart, keyed by the tag.
 */
package o;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class TaskChainContinuation implements Continuation {
        private final RequestManager factory;
        private final String tag;

        TaskChainContinuation(RequestManager factory, String tag) {
            this.factory = factory;
            this.tag = tag;
        }

        @Override // com.google.android.gms.tasks.Continuation
        public final Object then(Task task) {
            return this.factory.requests.getOrStart(this.tag, new TaskChainCallable(this.factory, task));
        }
    }
