/*
 * Declares how an animation over vectors reports its duration, its value and velocity at a play
 * time, and its end velocity, all from the same initial value, target and initial velocity; Cache
 * holds a value, a spec and a frame counter.
 */
package app

interface VectorizedAnimation<V : AnimationVector> {

    val isInfinite: Boolean

    fun durationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long

    fun valueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V

    fun velocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V

    fun endVelocity(initialValue: V, targetValue: V, initialVelocity: V): V

    class Cache() {
        @JvmField var value: Any? = null
        private var spec: VectorSpec? = null
        @JvmField var frame: Int = 0

        internal constructor(spec: VectorSpec) : this() {
            value = Any()
            this.spec = spec
            frame = 0
        }
    }

}
