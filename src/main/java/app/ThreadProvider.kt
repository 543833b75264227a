package app

/** Tells which thread counts as the current one. */
abstract class ThreadProvider {
    abstract fun getCurrentThread(): Thread
}
