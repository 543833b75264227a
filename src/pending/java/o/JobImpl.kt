/*
 * Defines a completable job that attaches to an optional parent, always handles exceptions, and
 * completes exceptionally by making itself completing with the cause.
 */
package o

open class JobImpl(parent: JobHandle?) : JobBase(true), CompletableTask {
    init {
        attachParent(parent)
    }

    /**
     * Evaluated after init has attached the parent; it is true if any ancestor reached through
     * ParentLinkNode handles reports isCancellingParent, and false at the first other handle.
     */
    final override val isCancellingParent: Boolean = findCancellingParent()
    final override val handlesException: Boolean get() = true
    final override fun completeExceptionally(cause: Throwable): Boolean =
        makeCompleting(ExceptionalCompletion(cause))

    private fun findCancellingParent(): Boolean {
        var detector = _parentHandle as? ParentLinkNode ?: return false
        var feature: JobBase = detector.job

        while (true) {
            if (feature.isCancellingParent) return true
            detector = feature._parentHandle as? ParentLinkNode ?: return false
            feature = detector.job
        }
    }
}
