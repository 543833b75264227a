/*
 * Shares the expanded state with the option handlers and the dismiss action, so opening, selecting
 * and dismissing all act on one value. It first applies the same scope-bit and skip logic as the
 * plain row. It then draws the label and the weighted value, reads whether the menu is open, and
 * remembers a dismiss action keyed on the expanded state. Finally it shows a popup whose content
 * is wrapped by the composer under a fixed key, with the option items built from the same item,
 * state, callback and flags.
 */
package o

/** Row content for a choice item: its label, the selected value and a dropdown menu of the options */
class DropdownMenuContent(
    private val item: DiagnosticsItem.Choice,
    private val expanded: ObservableState<Boolean>,
    private val activity: DiagnosticsActivity,
    private val onClick: (String) -> Unit,
    private val i: Int
) : (RowLayoutScope, UiComposer, Int) -> Unit {

    override fun invoke(bound: RowLayoutScope, composer: UiComposer, changed: Int) {
        var dirty = changed
        if ((changed and 0x0e) == 0) {
            dirty = changed or (if (composer.changed(bound)) 4 else 2)
        }
        if ((dirty and 0x5b xor 0x12) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            TextRenderer.render(
                item.label, null, 0L, 0L, null, null, null, 0L,
                null, TextAlignment.of(TextAlignment.start()), 0L, 0, false, 0, null, null,
                composer, 1073741824, 64, 65022
            )
            TextRenderer.render(
                item.value, bound.weight(UiModifier, 1.0f, true), 0L, 0L, null, null, null, 0L,
                null, TextAlignment.of(TextAlignment.end()), 0L, 0, false, 0, null, null,
                composer, 1073741824, 64, 65020
            )
            // The popup's visibility follows this state, so it opens or closes when the state
            // changes.
            val isExpanded = DiagnosticsActivity.isMenuExpanded(expanded)
            composer.startReplaceableGroup(-3686930)
            val stateChanged = composer.changed(expanded)
            var dismiss = composer.rememberedValue()
            // The dismiss action is rebuilt only when the state object changed or no value has
            // been stored, so the popup receives the same instance across recompositions.
            if (stateChanged || dismiss === UiComposer.Markers.empty()) {
                dismiss = SetExpandedFalseAction(expanded)
                composer.updateRememberedValue(dismiss)
            }
            composer.endReplaceableGroup()
            // The cast holds because the stored value is always a SetExpandedFalseAction at this
            // point.
            @Suppress("UNCHECKED_CAST")
            PopupMenu.show(
                isExpanded, dismiss as () -> Unit, null, 0L, null,
                ComposeSupport.lambdaOf(
                    composer, -819888754,
                    DropdownItemsContent(item, activity, expanded, onClick, i)
                ),
                composer, 196608, 28
            )
        }
    }
}
