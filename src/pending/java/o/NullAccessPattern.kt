/*
 * An abstract accessor with a mutable pattern, initially null, and get and set hooks keyed by an
 * AtomicOperation.
 */
package o

abstract class NullAccessPattern {
    @JvmField
    var pattern: AtomicOperation<*>? = null

    abstract fun getValue(pattern: AtomicOperation<*>): Any?
    abstract fun setValue(pattern: AtomicOperation<*>, value: Any?)
}
