/*
 * Implements SurfaceProviderHolder as an identity. Each float comes back as given, and the path
 * node list and both brushes come back as the same references, so applying it leaves a vector's
 * properties as they were.
 */
package o

/** Passes every value through unchanged. */
internal object IdentityDensityConverter : SurfaceProviderHolder {

    /**
     * scaleY delegates to pivotX instead of returning directly. The result is the same, but any
     * change to pivotX would also change scaleY.
     */
    override fun scaleY(value: Float): Float {
        return pivotX(value)
    }

    override fun pivotX(value: Float): Float {
        return value
    }

    override fun strokeWidth(value: Float): Float {
        return value
    }

    override fun trimPathStart(value: Float): Float {
        return value
    }

    override fun pivotY(value: Float): Float {
        return value
    }

    override fun trimPathEnd(value: Float): Float {
        return value
    }

    override fun trimPathOffset(value: Float): Float {
        return value
    }

    override fun scaleX(value: Float): Float {
        return value
    }

    override fun strokeAlpha(value: Float): Float {
        return value
    }

    override fun translationX(value: Float): Float {
        return value
    }

    override fun translationY(value: Float): Float {
        return value
    }

    override fun rotation(value: Float): Float {
        return value
    }

    /**
     * Returns the given list itself, not a copy.
     */
    override fun pathData(pathData: List<PathNode>): List<PathNode> {
        return pathData
    }

    /**
     * A null brush is passed back as null.
     */
    override fun stroke(key: VectorBrush?): VectorBrush? {
        return key
    }

    override fun fillAlpha(value: Float): Float {
        return value
    }

    override fun fill(key: VectorBrush?): VectorBrush? {
        return key
    }
}
