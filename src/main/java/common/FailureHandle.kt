package common

import kotlinx.coroutines.DisposableHandle as Handle


/**
 * A [Handle] that can also be offered a failure.
 */
interface FailureHandle : Handle {

    /**
     * Offers cause to this handle; the result says whether it took it.
     */
    fun isHandled(cause: Throwable): Boolean

}
