package o

@JvmInline
public value class InlineList<E>(private val holder: Any?) {
    // Holds a single element as is and switches to an ArrayList once a second one is added.
    @Suppress("UNCHECKED_CAST")
    public operator fun plus(element: E): InlineList<E> {
        DebugChecks.verify()
        return when (holder) {
            null -> InlineList(element)
            is ArrayList<*> -> {
                (holder as ArrayList<E>).add(element)
                InlineList(holder)
            }
            else -> {
                // A capacity of 4 holds these two elements plus two more before the list has to
                // grow.
                val list = ArrayList<E>(4)
                list.add(holder as E)
                list.add(element)
                InlineList(list)
            }
        }
    }
}
