package o;

import io.reactivex.internal.disposables.DisposableHelper;

public final class CompletableSubscription<T> implements CompletableListener, FlowSubscription {
    private DisposableHandle upstream;
    private FlowSubscriber<? super T> downstream;

    public CompletableSubscription(FlowSubscriber<? super T> flowSubscriber) {
        this.downstream = flowSubscriber;
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public final void onSubscribe(DisposableHandle disposableHandle) {
        // validate disposes and rejects a second upstream, so downstream sees onSubscribe once.
        if (DisposableHelper.validate(this.upstream, disposableHandle)) {
            this.upstream = disposableHandle;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final void request(long j) {
    }
}
