package o

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A stream of events on the main thread: each published value reaches the observers registered
 * when it is published, once; an observer registered later does not get the earlier ones.
 */
class EventStream<T> : MutableLiveData<T>() {
    private var published = 0

    /** Publishes [value] from any thread. */
    fun publish(value: T) = postValue(value)

    override fun setValue(value: T) {
        published++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        var seen = published
        super.observe(owner) { value ->
            if (published > seen) {
                seen = published
                observer.onChanged(value)
            }
        }
    }
}
