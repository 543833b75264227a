package o

/**
 * Describes how a value of type [T] is animated.
 */
interface ValueSpec<T>
