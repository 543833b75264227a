/*
 * Supplies a composable fling behavior, building it from a decay spec that DecaySpecs provides
 * during composition.
 */
package o

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

public object Camera2ConfigDefaultProvider {
    /**
     * Remembers one [DefaultFlingBehavior] per decay spec.
     */
    @JvmStatic
    @Composable
    public fun provide(): FlingBehavior {
        val logo = DecaySpecs.rememberDecaySpec()
        // Recomposition reuses the same behavior until a different spec object arrives.
        return remember(logo) { DefaultFlingBehavior(logo) }
    }
}
