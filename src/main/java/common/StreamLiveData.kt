package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** Observes a stream as LiveData, collected while the LiveData has active observers. */
object StreamLiveData {
    @JvmStatic
    fun <T> from(stream: Flow<T>): LiveData<T> = stream.asLiveData()
}
