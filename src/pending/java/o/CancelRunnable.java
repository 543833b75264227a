/*
 * Runnable that reads the request's intent action, then calls trySetResult(null) on the request's
 * task source.
 */
package o;

final class CancelRunnable implements Runnable {
    private final IntentDispatcher.Request source;

    @Override
    public final void run() {
        source.intent.getAction();
        source.taskSource.trySetResult(null);
    }

    CancelRunnable(IntentDispatcher.Request write) {
        source = write;
    }
}
