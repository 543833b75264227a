package o

/**
 * An item that a [MinHeap] holds: it knows the heap it is in (null when detached) and its slot.
 */
interface HeapNode {
    var heap: MinHeap<*>?
    var index: Int
}
