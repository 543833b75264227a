/*
 * Opens the menu by setting the shared expanded state to true.
 */
package o

class SetExpandedTrueAction(
    private val state: ObservableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        DiagnosticsActivity.setMenuExpanded(state, true)
    }
}
