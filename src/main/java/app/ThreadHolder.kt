/*
 * Reports the fixed thread given at construction as the current thread.
 */
package app

class ThreadHolder(private val thread: Thread) : ThreadProvider() {
    override fun getCurrentThread(): Thread = thread
}
