package common

import androidx.lifecycle.MutableLiveData

/** LiveData that any thread may post to. */
class PostableLiveData<T> : MutableLiveData<T>() {
    fun post(value: T?) = postValue(value)
}
