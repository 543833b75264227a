package common

/** Calls its listeners, in the order added, each time [fire] runs. */
class Notifier<T> {
    private val listeners = mutableListOf<(T?) -> Unit>()

    fun add(listener: (T?) -> Unit) {
        listeners.add(listener)
    }

    fun fire(value: T? = null) {
        listeners.toList().forEach { it(value) }
    }
}
