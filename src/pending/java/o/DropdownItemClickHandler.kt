package o

/** Closes the dropdown then invokes the callback with the selected item value */
internal class DropdownItemClickHandler(
    private val onClick: (String) -> Unit,
    private val expanded: ObservableState<Boolean>
) : (String) -> Unit {
    override fun invoke(item: String) {
        // Closing comes first, so the menu is collapsed even if onClick throws.
        DiagnosticsActivity.setMenuExpanded(expanded, false)
        onClick.invoke(item)
    }
}
