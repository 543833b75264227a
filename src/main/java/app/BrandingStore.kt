package app

import androidx.lifecycle.MutableLiveData

/** A value a screen observes that a background task updates (posted to the main thread). */
class BrandingStore<T>() : MutableLiveData<T>() {
    constructor(value: T) : this() {
        setValue(value)
    }

    fun update(value: T) = postValue(value)

    /** The value last written, null before the first. */
    fun read(): T? = value

    /** Sets the value now; on the main thread. */
    fun write(value: T) = setValue(value)
}
