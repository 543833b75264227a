/*
 * For each option of the choice item, looks up a click handler remembered by the composer and
 * passes it to the activity's option renderer. The handler is rebuilt only when the expanded state
 * or the onClick callback changed, or when nothing has been stored yet. This keeps one stable
 * handler per option across recompositions, and that handler closes the menu before reporting the
 * choice.
 */
package o

/** Renders the list of selectable items inside the dropdown menu. */
internal class DropdownItemsContent(
    private val item: DiagnosticsItem.Choice,
    private val activity: DiagnosticsActivity,
    private val expanded: ObservableState<Boolean>,
    private val onClick: (String) -> Unit,
    private val i: Int
) : (MenuContentScope, UiComposer, Int) -> Unit {

    override fun invoke(
        scope: MenuContentScope,
        composer: UiComposer,
        changed: Int
    ) {
        if ((changed and 0x51 xor 0x10) == 0 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // An empty options list renders nothing inside the menu.
            item.options.map { option ->
                composer.startReplaceableGroup(-3686552)
                val stateChanged = composer.changed(expanded)
                val callbackChanged = composer.changed(onClick)
                var select = composer.rememberedValue()
                // The empty marker means this slot has no stored value yet, so a handler must be
                // created.
                if ((stateChanged or callbackChanged) || select === UiComposer.Markers.empty()) {
                    select = DropdownItemClickHandler(onClick, expanded)
                    composer.updateRememberedValue(select)
                }
                composer.endReplaceableGroup()
                @Suppress("UNCHECKED_CAST")
                activity.renderMenuOption(option, select as (String) -> Unit, composer, (i and 0x380))
            }
        }
    }
}
