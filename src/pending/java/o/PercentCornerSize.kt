/*
 * Corner size given as a percent of the value Dp.minDimension returns for the shape size; 50
 * percent of 200 yields 100, and equality and hash follow the percent alone.
 */
package o

internal class PercentCornerSize(percent: Float) : CornerSize {
    override fun toPx(
        shapePath: Long,
        density: Density
    ): Float = Dp.minDimension(shapePath) * (size / 100f)

    override fun toString(): String = "CornerSize(size = $size%)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false

        if (size != other.size) return false

        return true
    }

    // The percent given to the constructor.
    private val size: Float = percent

    override fun hashCode(): Int {
        return size.toBits()
    }
}
