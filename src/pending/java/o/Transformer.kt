package o

/**
 * Turns a [TransformSource] into a [TransformResult] of the same value type.
 *
 * @param T the source's first type argument
 */
interface Transformer<T> {
    /**
     * V is chosen per call, so one transformer handles any value type, and the result keeps the
     * source's V.
     */
    fun <V : TransformValue> transform(source: TransformSource<T, V>): TransformResult<V>
}
