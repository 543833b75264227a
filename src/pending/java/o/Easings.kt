/*
 * Shared Easing instances: two built with CubicBezierEasing and one linear.
 */
package o

import androidx.compose.animation.core.Easing

object Easings {
    val curveOne: Easing = CubicBezierEasing(
        0.4f,
        0.2f
    )
    val curveTwo: Easing = CubicBezierEasing(
        0f,
        0.2f
    )
    val linear: Easing = IdentityEasing
}
