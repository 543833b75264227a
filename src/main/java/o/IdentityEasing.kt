/*
 * Easing that returns its input fraction unchanged, giving linear progress.
 */
package o

import androidx.compose.animation.core.Easing

internal object IdentityEasing : Easing {
    override fun transform(fraction: Float): Float = fraction
}
