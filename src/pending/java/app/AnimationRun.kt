package app

/**
 * Holds the state of an animation as it runs.
 *
 * @param value The initial value
 * @param typeConverter converts the type [T] to a [V] that is used to track animation
 * @param initialVelocityVector The initial velocity
 */
class AnimationRun<T, V : MotionVector>
internal constructor(
    value: T,
    val typeConverter: ValueConverter<T, V>,
    initialVelocityVector: V,
    lastFrameTimeNanos: Long,
    private val initialValue: T,
    internal val startTimeNanos: Long,
    val onCancel: () -> Unit,
) {
    /**
     * Starts at value, not initialValue. Both are kept.
     */
    val valueState: BooleanState = MutableStateFactory.create(value)

    /**
     * The current velocity of the [AnimationRun].
     */
    var velocityVector: V = VectorCopier.copy(initialVelocityVector)

    /**
     * A new run starts out running.
     */
    val isRunningState = MutableStateFactory.create(true)

    internal var lastFrameTimeNanos: Long = lastFrameTimeNanos
    /**
     * Stays Long.MIN_VALUE until a finish time is recorded.
     */
    internal var finishedTimeNanos = Long.MIN_VALUE
}
