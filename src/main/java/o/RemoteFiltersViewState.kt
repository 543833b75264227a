/*
 * Holds one immutable snapshot of the remote filter screen: the loading flag, the options and
 * selection per filter key, and whether groups start expanded.
 */
package o

data class RemoteFiltersViewState(
  val loading: Boolean = false,
  private val error: String = "",
  val filters: Map<String, List<String>> = emptyMap(),
  val selectedFilters: Map<String, List<String>> = emptyMap(),
  val expandAll: Boolean = false,
) {

  companion object {

    /**
     * A null argument keeps the current selection, and expandAll is reset to false either way.
     */
    fun RemoteFiltersViewState.withSelectedFilters(selectedFiltersToApply: Map<String, List<String>>?): RemoteFiltersViewState {
      return copy(selectedFilters = selectedFiltersToApply ?: selectedFilters, expandAll = false)
    }
  }
}
