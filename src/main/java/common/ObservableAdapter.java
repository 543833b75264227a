/*
 * Exposes an RxJava Observable as a Flowable. Each subscriber gets its own SourceObserver, which
 * forwards every signal from the Observable to that Subscriber and also serves as its
 * Subscription.
 */
package common;

import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;
import io.reactivex.Observer;
import org.reactivestreams.Subscriber;
import io.reactivex.Flowable;
import io.reactivex.Observable;

public final class ObservableAdapter<T> extends Flowable<T> {

	private final Observable<T> source;


	public ObservableAdapter(Observable<T> source) {
		this.source = source;
	}


	@Override
	public final void subscribeActual(Subscriber<? super T> observer) {
		// The Observable is subscribed once per Flowable subscriber, so each subscriber has an
		// independent upstream.
		source.subscribe(new SourceObserver<>(observer));
	}


	static final class SourceObserver<T> implements Observer<T>, Subscription {

		private Disposable upstream;
		private Subscriber<? super T> downstream;


		SourceObserver(Subscriber<? super T> observer) {
			this.downstream = observer;
		}


		@Override
		public final void onComplete() {
			downstream.onComplete();
		}

		@Override
		public final void onError(Throwable e) {
			downstream.onError(e);
		}

		@Override
		public final void onNext(T value) {
			downstream.onNext(value);
		}

		@Override
		public final void onSubscribe(Disposable d) {
			this.upstream = d;
			// Passing this object downstream as the Subscription lets a downstream cancel reach
			// the stored Disposable.
			downstream.onSubscribe(this);
		}


		@Override
		public final void request(long n) {
			// Requests are ignored; items are forwarded as they arrive.
		}

		@Override
		public final void cancel() {
			// Relies on onSubscribe having already stored upstream.
			upstream.dispose();
		}
	}

}
