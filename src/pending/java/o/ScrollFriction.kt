/*
 * Exposes the platform scroll friction, read once when the file loads, and a composable
 * density-scaled state.
 */
package o

import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

private val friction = ViewConfiguration.getScrollFriction()

fun scrollFriction() = friction

@Composable
fun <T> densityState(): State<T> {
    val density = LocalDensity.current
    // Keyed on the density value, so the state is rebuilt when density changes.
    return remember(density.density) { ScaledState(DensityScale(density)) }
}
