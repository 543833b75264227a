/*
 * Marks the scope as changed (4) or unchanged (2) when the caller supplied no scope bits, then
 * decides whether to skip. Otherwise it draws the label start-aligned and the value end-aligned.
 * The value gets weight 1.0 with fill, so it takes the width left after the label.
 */
package o

/**
 * Row content showing a diagnostics item's label and value.
 */
class DiagnosticsRowContent(
    private val item: DiagnosticsItem.Info
) : (RowLayoutScope, UiComposer, Int) -> Unit {

    override fun invoke(scope: RowLayoutScope, composer: UiComposer, i: Int) {
        var dirty = i
        if ((i and 0x0e) == 0) {
            dirty = i or (if (composer.changed(scope)) 4 else 2)
        }
        // Masking with 0x5b and comparing against 0x12 means skipping happens only when the scope
        // bits read 2 (unchanged).
        if ((dirty and 0x5b xor 0x12) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            TextRenderer.render(
                item.label, null, 0L, 0L, null, null, null, 0L,
                null, TextAlignment.of(TextAlignment.start()), 0L, 0, false, 0, null, null,
                composer, 1073741824, 64, 65022
            )
            TextRenderer.render(
                item.value, scope.weight(UiModifier, 1.0f, true), 0L, 0L, null, null, null, 0L,
                null, TextAlignment.of(TextAlignment.end()), 0L, 0, false, 0, null, null,
                composer, 1073741824, 64, 65020
            )
        }
    }
}
