/*
 * Builds a SnapVectorSpec from its delay, default 0, ignoring the converter; equality and hash
 * depend on delay alone.
 */
package o

class OverflowIcon<T>(private val delay: Int = 0) : DurationSpec<T> {
    override fun write(converter: ValueConverter) =
        (SnapVectorSpec<T>(delay) as VectorSpec) as DurationVectorSpec<T>

    override fun equals(other: Any?): Boolean = other is OverflowIcon<*> && other.delay == delay

    override fun hashCode(): Int = delay
}
