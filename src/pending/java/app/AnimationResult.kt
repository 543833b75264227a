package app

/**
 * Provides info on how an animation ended.
 *
 * @param endState The state when the animation ended
 * @param endReason Why the animation ended
 */
class AnimationResult<T, V : MotionVector> internal constructor(
    val endState: MotionState<T, V>,
    val endReason: androidx.compose.animation.core.AnimationEndReason
)
