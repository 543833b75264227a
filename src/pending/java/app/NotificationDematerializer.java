/*
 * Maps each upstream item through a selector to a Notification and turns that back into downstream
 * signals. A plain value goes to onNext, a null value ends the stream with onComplete, and a value
 * accepted by NotificationLite.write becomes an onError. The done flag guards both terminal
 * methods, so downstream gets at most one terminal event, and later errors go to RxJavaPlugins. A
 * selector failure or a terminal notification disposes the upstream before the terminal signal is
 * sent.
 */
package app;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.NotificationLite;

public final class NotificationDematerializer<T, R> extends AbstractObservableWithUpstream<T, R> {
    private Function<? super T, ? extends Notification<R>> selector;

    public NotificationDematerializer(ObservableSource<T> source, Function<? super T, ? extends Notification<R>> selector) {
        super(source);
        this.selector = selector;
    }

    @Override
    public final void subscribeActual(Observer<? super R> observer) {
        this.source.subscribe(new DematerializeObserver<T, R>(observer, this.selector));
    }

    static final class DematerializeObserver<T, R> implements SourceObserver<T>, Disposable {
        private Observer<? super R> downstream;
        private Function<? super T, ? extends Notification<R>> selector;
        private boolean done;
        private Disposable upstream;

        DematerializeObserver(Observer<? super R> downstream, Function<? super T, ? extends Notification<R>> selector) {
            this.downstream = downstream;
            this.selector = selector;
        }

        @Override
        public final void onSubscribe(Disposable upstream) {
            // Only the first upstream disposable is accepted, and this observer is handed
            // downstream as the disposable.
            if (SubscriptionHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public final void onNext(T item) {
            if (this.done) {
                // After termination only error notifications are forwarded, to the global error handler
                if (!(item instanceof Notification)) return;
                Notification notification = (Notification)item;
                if (!NotificationLite.write(notification.value)) return;
                Object value = notification.value;
                RxJavaPlugins.onError(NotificationLite.write(value) ? NotificationLite.RemoteActionCompatParcelizer(value) : null);
                return;
            } else {
                Notification notification;
                try {
                    // A null result from the selector is turned into a NullPointerException and
                    // handled like any other selector failure.
                    notification = (Notification)ObjectHelper.requireNonNull(this.selector.apply(item), "The selector returned a null Notification");
                } catch (Throwable throwable) {
                    // Fatal throwables are rethrown here instead of being delivered to downstream.
                    Exceptions.throwIfFatal(throwable);
                    this.upstream.dispose();
                    this.onError(throwable);
                    return;
                }
                if (NotificationLite.write(notification.value)) {
                    // The upstream is disposed first, so no further items arrive after the error.
                    this.upstream.dispose();
                    Object value = notification.value;
                    this.onError(NotificationLite.write(value) ? NotificationLite.RemoteActionCompatParcelizer(value) : null);
                    return;
                }
                // A Notification with a null value is treated as completion.
                if (notification.value == null) {
                    this.upstream.dispose();
                    this.onComplete();
                    return;
                }
                Observer observer = this.downstream;
                Object object = notification.value;
                // By this point the value is non-null and not accepted by write, so the original
                // value is passed on.
                object = object == null ? null : (NotificationLite.write(object) ? null : (Object)notification.value);
                observer.onNext(object);
                return;
            }
        }

        @Override
        public final void onError(Throwable throwable) {
            if (this.done) {
                // A second error cannot go downstream, so it is reported to the global handler
                // instead.
                RxJavaPlugins.onError(throwable);
                return;
            }
            this.done = true;
            this.downstream.onError(throwable);
        }

        @Override
        public final void onComplete() {
            if (this.done) {
                // Extra completions are dropped silently, unlike extra errors.
                return;
            }
            this.done = true;
            this.downstream.onComplete();
        }

        @Override
        public final void request(long n) {
            this.upstream.request(n);
        }

        @Override
        public final void dispose() {
            this.upstream.dispose();
        }
    }
}
