/*
 * Has no content of its own: it skips to the group end only when changed and 0xb equals 2 and the
 * composer allows skipping.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object RestartBlockRead : Lambda<Unit>(2), Function2<BorderDrawScope, Int, Unit> {
    public override fun invoke(composer: BorderDrawScope, changed: Int) {
        if (((changed and 0xb) xor 2) == 0 && composer.canSkip()) {
            composer.skipToGroupEnd()
        }
    }
}
