package com.pspdfkit.framework;

import androidx.annotation.NonNull;

import io.reactivex.processors.PublishProcessor;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;

/**
 * Like Subject, but preserves RXJava2 semantics by creating a new Subject after termination, to let you subscribe again.
 * <p>
 * Only lets you publish and get observables.
 */
public class PublishSubjectHolder<T> {

    /**
     * A serialized wrapper, so onNext calls from several threads reach subscribers one at a time.
     */
    @NonNull private FlowableProcessor<T> subject = PublishProcessor.<T>create().toSerialized();

    /**
     * Returns a new non-terminated Observable stream. If we received an onComplete or onError before, we create a new Subject,
     * so we don't end up with an empty Observable.
     */
    @NonNull
    public Flowable<T> getStream() {
        synchronized (this) {
            // A terminated subject is replaced, so new subscribers get a live stream. Earlier
            // subscribers stay on the ended one.
            if (subject.hasComplete() || subject.hasThrowable()) {
                subject = PublishProcessor.<T>create().toSerialized();
            }
            // Buffers values for slow subscribers instead of signalling a backpressure error.
            return subject.onBackpressureBuffer();
        }
    }

    /**
     * Pushes a new value to all subscribers.
     *
     * @param value The value to push.
     */
    public void publish(@NonNull T value) {
        subject.onNext(value);
    }
}
