package common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

object CoroutineHelpers {
    /** The scope of [lifecycle], cancelled when it is destroyed. */
    @JvmStatic
    fun scopeOf(lifecycle: Lifecycle): CoroutineScope = lifecycle.coroutineScope

    /** The first value of [stream], or [default] when it ends without one. */
    @JvmStatic
    suspend fun <T> awaitResult(stream: Flow<T>, default: T?): T? = stream.firstOrNull() ?: default
}
