package o;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyStream extends EventStream<Object> implements ScalarSupplier<Object> {

    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    public static final EmptyStream INSTANCE = new EmptyStream();

    @Override
    public final Object call() {
        // A null scalar value marks this stream as having no item.
        return null;
    }

    @Override
    public final void attach(StreamObserver<? super Object> aSourceInfo) {
        EmptyDisposable.AudioAttributesCompatParcelizer(aSourceInfo);
    }
}
