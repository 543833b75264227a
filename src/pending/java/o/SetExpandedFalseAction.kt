/*
 * Closes the menu by setting the shared expanded state to false.
 */
package o

internal class SetExpandedFalseAction(
    private val state: ObservableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        DiagnosticsActivity.setMenuExpanded(state, false)
    }
}
