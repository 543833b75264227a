/*
 * Draws a token buffer by passing it to TokenBufferViews.content with default values for the other
 * arguments. It skips the draw when the change flags allow it.
 */
package o

import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

object BufferLambda : Lambda<Unit>(3),
    Function3<TokenBuffer, BorderDrawScope, Int, Unit> {
    public override fun invoke(
        buffer: TokenBuffer,
        composer: BorderDrawScope,
        changed: Int
    ) {
        var dirty = changed
        // Marks whether the buffer changed since the last composition
        if ((dirty and 0xe) == 0) {
            dirty = dirty or (if (composer.changed(buffer)) 4 else 2)
        }
        // For example, dirty 0x12 masks to 0x12 and the xor gives 0, so it can skip; dirty 0x14
        // gives 2, so it draws.
        if (((dirty and 0x5b) xor 0x12) == 0 && composer.canSkip()) {
            composer.skipToGroupEnd()
        } else {
            TokenBufferViews.content(
                buffer,
                null,
                false,
                null,
                0L,
                0L,
                0L,
                0.0f,
                composer,
                dirty and 0xe,
                254
            )
        }
    }
}
