/*
 * Captures the first emitted value and disposes upstream so no more arrive, then calls countDown.
 */
package o;

public final class FirstValueObserver<T> extends BlockingObserverBase<T> {
    @Override
    public final void onNext(T t) {
        if (this.value == null) {
            this.value = t;
            this.upstream.dispose();
            countDown();
        }
    }

    @Override
    public final void onError(Throwable th) {
        // An error that arrives after a value is not recorded.
        if (this.value == null) {
            this.error = th;
        }
        countDown();
    }
}
