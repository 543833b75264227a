/*
 * LiveData that forwards each set value at most once: setValue and postNull raise a shared flag,
 * and the first observer to clear it receives the value.
 */
package app

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import o.Logger as addKeySerializers

class ObserveOnce<T> : MutableLiveData<T>() {

    /**
     * Stays true until an observer consumes it, so a value set while no observer is active reaches
     * the next one.
     */
    private val pending: AtomicBoolean =
        AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers())
            addKeySerializers.warn("Multiple observers registered but only one will be notified of changes.")

        super.observe(
            owner,
            Observer<T> { o ->
                // Forward a value only once per set
                if (pending.compareAndSet(true, false))
                    observer.onChanged(o)
            })
    }

    override fun setValue(value: T) {
        // Raised first because super.setValue dispatches straight away to active observers.
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    fun postNull() {
        pending.set(true)
        super.setValue(null)
    }
}
