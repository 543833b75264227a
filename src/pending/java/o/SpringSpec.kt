/*
 * Describes a spring animation by damping ratio, stiffness and an optional visibility threshold.
 * vectorized() turns these into a VectorizedSpring for a given vector type. Equality and hashing
 * use all three values.
 */
package o

import androidx.compose.animation.core.AnimationVector

class SpringSpec<T>(
    private val dampingRatio: Float = 1.0f,
    private val stiffness: Float = 1500.0f,
    private val visibilityThreshold: T? = null
) : VectorizableSpec<T> {
    override fun <V : AnimationVector> vectorized(converter: VectorConverter<T, V>): VectorizedSpec<V> {
        // A null threshold stays null; a non-null one is converted by the converter's toVector
        // function.
        return VectorizedSpring(dampingRatio, stiffness, visibilityThreshold?.let {
            converter.toVector().invoke(it)
        })
    }

    override fun equals(other: Any?): Boolean {
        return other is SpringSpec<*> &&
            other.dampingRatio == dampingRatio && other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold
    }

    override fun hashCode(): Int {
        var result = visibilityThreshold?.hashCode() ?: 0
        result = 31 * result + dampingRatio.hashCode()
        result = 31 * result + stiffness.hashCode()
        return result
    }
}
