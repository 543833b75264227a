package o

/**
 * A ValueSpec subtype that declares no members of its own.
 */
interface OuterActionMenuPresenter<T> : ValueSpec<T>
