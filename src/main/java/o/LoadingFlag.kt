/*
 * Holds a process-wide loading flag that any thread can read and write atomically.
 */
package o

import java.util.concurrent.atomic.AtomicBoolean

object LoadingFlag {
    private val flag = AtomicBoolean(false)
    @JvmStatic fun isLoading() = flag.get()
    @JvmStatic fun setLoading(isLoading: Boolean) = flag.set(isLoading)
}
