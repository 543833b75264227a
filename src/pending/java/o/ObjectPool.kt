/*
 * A pool guarded by its own monitor hands out items from an array that is created lazily and
 * doubles when full. Each item decides through tryClaim whether it can be taken, and through free
 * which suspended continuations to wake. A round-robin cursor starts each search where the last
 * claim ended. An optional observable cell mirrors the allocated count and is updated outside the
 * lock after each acquire and release.
 */
package o

import kotlin.coroutines.resume

abstract class ObjectPool<S : PoolItem<*>> {
    /**
     * Count of currently claimed items; it drives array growth and the cursor reset.
     */
    private var allocated = 0
    private var items: Array<S?>? = null
    private var nextIndex = 0
    private var permitsCount: MutableCell<Int>? = null

    protected abstract fun create(): S

    protected abstract fun newItems(): Array<S?>

    protected fun itemsArray(): Array<S?>? = items

    protected fun allocatedCount(): Int = allocated

    // Lazily creates the observable count of allocated items.
    fun observeAllocated(): Cell<Int> {
        val cell = synchronized(this) {
            var current = permitsCount
            if (current == null) {
                current = Cells.create(allocated)
                permitsCount = current
            }
            current
        }
        return cell
    }

    // Finds the next free item, growing the array when all slots are taken.
    @Suppress("UNCHECKED_CAST")
    protected fun acquire(): S {
        var item: S
        val cell: MutableCell<Int>?
        synchronized(this) {
            var array = items
            if (array == null) {
                array = newItems()
                items = array
            } else if (allocated >= array.size) {
                // Growth happens only when the claimed count reaches the array size, so 8 claims
                // in 8 slots grow the array to 16; the new slots are null and are filled by create
                // on demand.
                array = array.copyOf(array.size shl 1)
                items = array
            }
            var index = nextIndex
            // The scan starts at the cursor, wraps to 0 at the end and creates items in empty
            // slots as it passes, until one accepts the claim.
            do {
                var slot = array[index]
                if (slot == null) {
                    slot = create()
                    array[index] = slot
                }
                item = slot
                index++
                if (index >= array.size) {
                    index = 0
                }
            } while (!(item as PoolItem<Any>).tryClaim(this))
            // The cursor points one past the claimed slot, so the next search begins there.
            nextIndex = index
            allocated++
            cell = permitsCount
        }
        // The cell is adjusted after the lock is left, so observers never run while holding the
        // pool monitor.
        if (cell != null) {
            Cells.add(cell, 1)
        }
        return item
    }

    // Frees the item and resumes the continuations it hands back.
    @Suppress("UNCHECKED_CAST")
    protected fun release(item: S) {
        val cell: MutableCell<Int>?
        val waiters = synchronized(this) {
            allocated--
            cell = permitsCount
            // Once nothing is claimed, the cursor rewinds and searches start again from slot 0.
            if (allocated == 0) {
                nextIndex = 0
            }
            (item as PoolItem<Any>).free(this)
        }
        // Waiters are resumed after the lock is released, and null entries are skipped.
        for (waiter in waiters) {
            waiter?.resume(Unit)
        }
        if (cell != null) {
            Cells.add(cell, -1)
        }
    }
}
