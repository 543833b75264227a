package app

/** Gives a value for a snapshot of its caller's state. */
interface ValueProvider {
    fun provide(contextSnapshot: DragDirs?): Any?
}

/** A snapshot of a caller's state, handed to a [ValueProvider]. */
class DragDirs
