package o;

public abstract class UpstreamObservable<T, R>
extends BaseObservable<R> {
    public final BaseObservable<T> source;

    public UpstreamObservable(BaseObservable<T> baseObservable) {
        // A null source fails here at construction, not at subscribe time.
        this.source = ObjectHelper.requireNonNull(baseObservable, "source is null");
    }
}
