package app

/** Listeners told of key/value entries, one call per entry. */
class OnScrollListeners : ArrayList<(Map.Entry<String, Any?>) -> Unit>()

/** Tells each of a set of listeners of one entry. */
object ListenerNotifier {
    fun notifyEntry(entry: Map.Entry<String, Any?>, listeners: OnScrollListeners) {
        listeners.toList().forEach { it(entry) }
    }
}
