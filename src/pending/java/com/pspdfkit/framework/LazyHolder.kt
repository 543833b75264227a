/*
 * Holds a value that becomes available later and hands it to callers waiting for it. setLazyObject
 * stores the value once and pushes it through a one-element ReplaySubject, so subscribers that
 * arrive before or after it both receive it. asSingle returns the stored value directly, or else
 * waits on the subject and delivers on the Android main thread. subscribeOrRefresh does the same
 * through ErrorHandlingObserver, routing callback failures to the error consumer. reset clears the
 * value, disposes pending callbacks, completes the old subject and installs a new one, after which
 * a fresh value can be set.
 */
package com.pspdfkit.framework

import com.pspdfkit.utils.PdfLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.subjects.ReplaySubject
import o.AudioAttributesImplApi21Parcelizer

class LazyHolder<T> {

    private var lazyObject: T? = null
    private var errorConsumer: Consumer<Throwable>? = null
    /**
     * Capacity one means a late subscriber still receives the value once it has been emitted.
     */
    private var tasksSubject: ReplaySubject<T> = ReplaySubject.create(1)
    // Single-threaded worker scheduler
    private val scheduler = Schedulers.single()
    private val disposables = CompositeDisposable()

    fun setLazyObject(lazyObject: T) {
        // The first value wins; later calls are ignored until reset clears it.
        if (this.lazyObject != null) {
            return
        }
        this.lazyObject = lazyObject
        if (!tasksSubject.hasComplete()) {
            tasksSubject.onNext(lazyObject)
            tasksSubject.onComplete()
        }
    }

    fun getLazyObject(): T? {
        return this.lazyObject
    }

    fun asSingle(): Single<T> {
        lazyObject?.let {
            return Single.just(it)
        }

        // firstOrError fails if the subject completes without a value, which is what callers still
        // waiting here see when reset completes the old subject.
        return tasksSubject
            .firstOrError()
            .subscribeOn(scheduler)
            .observeOn(AndroidSchedulers.mainThread())
    }

    val requireLazyObject: T
        get() {
            Preconditions2.checkState(this.lazyObject != null, "lazy object was null")
            return this.lazyObject!!
        }

    fun hasLazyObject(): Boolean {
        return this.lazyObject != null
    }

    fun subscribe(value: ValueCallback2<T>) {
        subscribeOrRefresh(value, false)
    }


    /* Passes the value to the callback right away when it is available, no refresh is requested, the subject has
     * no observers and thumbnail caching is enabled. Otherwise the value is delivered on the main thread once the
     * subject emits it. */
    fun subscribeOrRefresh(value: ValueCallback2<T>, shouldRefresh: Boolean) {
        val errorHandler = errorConsumer
        val lazyObject = this.lazyObject
        if (lazyObject != null && !shouldRefresh && !tasksSubject.hasObservers() && ThumbnailCache.isEnabled) {
            value.apply(lazyObject)
        } else {
            // With shouldRefresh set, the callback still receives the replayed value, only
            // asynchronously; the subscription is tracked so that reset can cancel it.
            val disposable = tasksSubject.firstElement()
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ErrorHandlingObserver(value, errorHandler))

            disposables.add(disposable)
        }
    }

    fun reset() {
        // Pending subscribeOrRefresh callbacks are disposed, while asSingle subscribers on the old
        // subject receive its completion as an error.
        lazyObject = null
        //Dispose all tasks
        disposables.clear()
        //Complete the current subject
        tasksSubject.onComplete()
        // Create a fresh subject
        tasksSubject = ReplaySubject.create(1)
    }

    interface ValueCallback2<T> {
        fun apply(t: T)
    }

    class ErrorHandlingObserver<T>(
        private val callback: LazyHolder.ValueCallback2<T>,
        private val errorConsumer: Consumer<Throwable>?
    ) : DisposableMaybeObserver<T>() {

        override fun onComplete() {
            // Do Nothing
        }

        /**
         * A callback failure is rethrown when there is no error consumer; otherwise it goes to the
         * consumer, and a failure inside the consumer is passed to
         * AudioAttributesImplApi21Parcelizer.write and logged as a warning instead of propagating.
         */
        override fun onSuccess(t: T) {
            try {
                callback.apply(t)
            } catch (throwable: Throwable) {
                if (errorConsumer == null) {
                    throw throwable
                } else {
                    try {
                        errorConsumer.accept(throwable)
                    } catch (throwable1: Throwable) {
                        AudioAttributesImplApi21Parcelizer.write(throwable1)
                        PdfLog.w(
                            "PSPDFKit",
                            throwable1,
                            "Custom error handler illegally threw unhandled exception."
                        )
                    }

                }

            }
        }

        /**
         * Subject errors are only logged; the callback is not called.
         */
        override fun onError(e: Throwable) {
            PdfLog.e("PSPDFKit", e, e.message)
        }
    }

}
