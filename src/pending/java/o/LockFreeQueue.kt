package o

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Non-blocking linked-array-based FIFO queue.
 */
open class LockFreeQueue<E : Any> {
    /**
     * Returns the size of this queue.
     * It may be inconsistent if invoked concurrently.
     */
    val size: Int
        get() {
            // head and tail indexes are packed into the buffer state
            val state = (_cur as BufferState<*>)._state
            // The low 30-bit field is subtracted from the field above bit 30, and the result is
            // masked to 30 bits so wrap-around stays non-negative: fields 1 and 0x3fffffff give
            // size 2.
            return (((state and 0xfffffffc0000000L) shr 30).toInt() - (state and 0x3fffffffL).toInt()) and 0x3fffffff
        }

    /**
     * Closes this queue for further addLast operations.
     */
    fun close() {
        while (true) {
            val cur = _cur as BufferState<E> // must read back current each time
            if (cur.isClosed()) return // all closed
            // A failed CAS means another thread replaced the buffer; the loop re-reads and checks
            // again.
            updater.compareAndSet(this, cur, cur.close(cur.next()))
        }
    }

    /**
     * Adds the last element to this queue.
     *
     * @return `true` if element was added, `false` otherwise
     */
    fun offer(element: E): Boolean {
        while (true) { // lock-free loop on cur
            val cur = _cur as BufferState<E> // this is always the last one
            // Result 0 means added and 2 means rejected; 1 means this buffer cannot take it, so
            // the queue moves on to cur.next() and retries.
            when (cur.addLast(element)) {
                0 -> return true
                2 -> return false
                1 -> {
                    // move to next
                    updater.compareAndSet(this, cur, cur.close(cur.next()))
                }
            }
            // continue to loop
        }
    }

    /**
     * Retrieves and removes the first element of this queue,
     * or returns `null` if the queue is empty.
     */
    fun poll(): E? {
        while (true) {
            val cur = _cur as BufferState<E>
            val result = cur.removeFirstOrNull()
            // Any other result, including null for empty, is returned as is.
            if (result !== BufferState.REMOVE_FROZEN) return result as E?
            // this buffer is frozen -- create next buffer as in addLast
            updater.compareAndSet(this, cur, cur.close(cur.next()))
        }
    }

    /**
     * Swapped only through the updater's compareAndSet, so concurrent callers never overwrite each
     * other's new buffer.
     */
    @Volatile
    private var _cur: Any = BufferState<E>(8, false)

    companion object {
        private val updater = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_cur")
    }
}
