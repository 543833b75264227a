package o

/**
 * A simple min heap implementation that supports peeking, polling and removal.
 */
open class MinHeap<T> where T : HeapNode, T : Comparable<in T> {
    /**
     * The heap representation implemented by an array.
     */
    @JvmField
    var items: Array<T?>? = null

    // Keeps track of the number of the nodes in the heap.
    @Volatile
    @JvmField
    var _size: Int = 0

    /**
     * The array is used as a binary tree: root at 0, children of k at 2k+1 and 2k+2. Returns null
     * when empty, because removeAt clears vacated slots.
     */
    fun peek(): T? {
        synchronized(this) {
            return items?.get(0)
        }
    }

    fun poll(): T? {
        synchronized(this) {
            return if (_size > 0) {
                removeAt(0)
            } else {
                null
            }
        }
    }

    fun remove(item: T): Boolean {
        synchronized(this) {
            // An item whose heap is null returns false and leaves the array untouched.
            item.heap ?: return false
            val pos = item.index
            DebugFlags.assertionsEnabled()
            removeAt(pos)
            return true
        }
    }

    /**
     * Takes no lock itself; poll and remove call it while holding the heap's monitor. Requires 0
     * <= k < _size.
     */
    fun removeAt(k: Int): T {
        DebugFlags.assertionsEnabled()
        val items_ = items!!
        // first, swap item at k and last item, then restore the heap order at k
        _size--
        if (k < _size) {
            swap(k, _size)
            // try to sift up k in case item from end is smaller than k's parent
            val parentIndex = (k - 1) / 2
            if (k > 0 && items_[k]!!.compareTo(items_[parentIndex]!!) < 0) {
                swap(k, parentIndex)
                siftUp(parentIndex)
            } else {
                siftDown(k)
            }
        }
        // then return and remove last item
        val result = items_[_size]!!
        DebugFlags.assertionsEnabled()
        // Detached items get heap null and index -1, so a later remove() returns false.
        result.heap = null
        result.index = -1
        items_[_size] = null
        return result
    }

    fun siftUp(k: Int) {
        // compare current node with its parent. Swap if parent key is bigger and do the same to parent
        var k = k
        while (k > 0) {
            val items_ = items!!
            val parentIndex = (k - 1) / 2
            if (items_[parentIndex]!!.compareTo(items_[k]!!) > 0) {
                swap(k, parentIndex)
                k = parentIndex
            } else {
                break
            }
        }
    }

    private fun siftDown(k: Int) {
        var k = k
        while (true) {
            // For example, k = 1 has children 3 and 4. The smaller child is swapped up.
            var left = 2 * k + 1
            if (left >= _size) {
                break
            }
            val items_ = items!!
            if (left + 1 < _size) {
                if (items_[left + 1]!!.compareTo(items_[left]!!) < 0) {
                    left = left + 1
                }
            }
            if (items_[k]!!.compareTo(items_[left]!!) > 0) {
                swap(k, left)
                k = left
            } else {
                break
            }
        }
    }

    /*******************************************************************************************************************
     * Supportive methods
     *******************************************************************************************************************/

    /**
     * swap positions of item to current heap position
     */
    private fun swap(fromPos: Int, toPos: Int) {
        val items_ = items!!
        val swappedItem = items_[toPos]!!
        val current = items_[fromPos]!!

        items_[fromPos] = swappedItem
        items_[toPos] = current

        // Keeping index in step with the array lets remove(item) find its slot without searching.
        swappedItem.index = fromPos
        current.index = toPos
    }
}
