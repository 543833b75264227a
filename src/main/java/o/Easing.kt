package o

/**
 * Maps an animation's elapsed fraction (0..1) to its progress fraction.
 */
fun interface Easing {
    fun transform(fraction: Float): Float
}
