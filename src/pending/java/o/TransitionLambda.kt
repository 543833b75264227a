/*
 * Draws a transition target through TransitionViews.content, first filling its change bits from
 * composer.changed if they were unset. It skips when the flags under 0x5b equal 0x12 and skipping
 * is allowed.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

object TransitionLambda : Lambda<Unit>(3),
    Function3<TransitionTarget, BorderDrawScope, Int, Unit> {
    public override fun invoke(
        target: TransitionTarget,
        composer: BorderDrawScope,
        changed: Int
    ) {
        var dirty = changed
        // Marks whether the target changed since the last composition
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(target)) 4 else 2)
        }
        if (((dirty and 0x5b) xor 0x12) == 0 && composer.canSkip()) {
            composer.skipToGroupEnd()
        } else {
            // Passes on only the target's change bits, together with the fixed value 6.
            TransitionViews.content(target, null, null, composer, dirty and 0xe, 6)
        }
    }
}
