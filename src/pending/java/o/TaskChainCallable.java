/*
 * Sends a request built from an earlier task's string result. It fills a bundle with that result,
 * the config's default id and "*", then sends it through the client. The reply is mapped by a
 * response extractor on the thread that completes the send.
 */
package o;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class TaskChainCallable implements RequestTracker.Request {
    private final RequestManager factory;
    private final Task task;

    TaskChainCallable(RequestManager factory, Task task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public final Task start() {
        RequestManager manager = this.factory;
        Task task = this.task;
        Rpc rpc = manager.rpc;
        // getResult throws unless the task has completed successfully, so this only works once the
        // prior task has succeeded.
        String result = (String) task.getResult();
        String defaultId = ConfigIds.getDefaultId(rpc.config);
        Bundle bundle = new Bundle();
        rpc.fillBundle(result, defaultId, "*", bundle);
        // This executor runs the continuation directly on the completing thread instead of posting
        // it elsewhere.
        return rpc.client.send(bundle).continueWith(new Executor() {
            @Override // java.util.concurrent.Executor
            public final void execute(Runnable runnable) {
                runnable.run();
            }
        }, new ResponseExtractor(rpc));
    }
}
