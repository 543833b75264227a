/*
 * Observable that, on each subscription, wraps the observer in a new CreateEmitter and passes it
 * to the stored emission source.
 */
package o;

public final class ObservableCreate<T>
extends BaseObservable<T> {
    private EmissionSource source;

    public ObservableCreate(EmissionSource emissionSource) {
        this.source = emissionSource;
    }

    @Override
    public final void subscribeActual(StreamObserver<? super T> observer) {
        CreateEmitter<T> emitter = new CreateEmitter<>(observer);
        this.source.subscribe(emitter);
    }
}
