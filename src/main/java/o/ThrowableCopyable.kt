/*
 * Self-bounded, so createCopy returns the implementing throwable's own type.
 */
package o

/**
 * Copyable [Throwable]
 */
interface ThrowableCopyable<T> where T : Throwable, T : ThrowableCopyable<T> {
  fun createCopy(): T
}
