package app

import androidx.lifecycle.MutableLiveData

/** A value a screen observes that a background task updates (posted to the main thread). */
class BrandingStore<T> : MutableLiveData<T>() {
    fun update(value: T) = postValue(value)
}
