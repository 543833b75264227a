/*
 * Loads the filter options for a remote data source described by a NavDoc and exposes them as
 * RemoteFiltersViewState. The init coroutine fetches options through the repository and merges in
 * any selection already saved under the remote path. It then emits one ready state. The state
 * stays loading until then, and it also stays loading if the NavDoc has no filter list or the
 * fetch returns null.
 */
package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.NavDoc
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class RemoteFiltersViewModel(
  private val navDoc: NavDoc,
  val filtersController: OptionsRepository = ServiceLocator.getRemoteFiltersController(),
) : ViewModel() {

  private val path: String

  val remotePath: String

  val filtersState = MutableStateFlow(RemoteFiltersViewState(loading = true))
  val selectedFiltersState = filtersState.asStateFlow()

  var selectedFilters: MutableMap<String, List<String>> = mutableMapOf()

  var loaded: Boolean = false

  init {
    // Missing or non-string entries fall back to an empty path.
    path = navDoc.remoteDsFilters?.get("path") as? String ?: ""
    remotePath = navDoc.remoteDs?.get("path") as? String ?: ""

    viewModelScope.launch {
      @Suppress("UNCHECKED_CAST")
      val filters = navDoc.remoteDsFilters?.get("filters") as? List<String> ?: return@launch

      filtersState.emit(RemoteFiltersViewState(loading = true))

      val newFilters: FilterOptions? = filtersController.fetchOptions(path, filters)
      // The saved selection is looked up by remotePath, not by the filters path used for fetching.
      val savedSelection = filtersController.options.value[remotePath]
        ?: Filters(emptyMap())

      selectedFilters = savedSelection.filters.toMutableMap()

      val newState = newFilters?.let { f ->
        RemoteFiltersViewState(
          filters = f.filters,
          selectedFilters = Filters(selectedFilters.toMutableMap()).filters,
          expandAll = true
        )
      }
      if (newState != null) {
        filtersState.emit(newState)
      }
    }
  }

  /**
   * Needed because the view model takes a NavDoc argument that the default factory cannot supply.
   */
  class Factory(private val navDoc: NavDoc) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return RemoteFiltersViewModel(navDoc) as T
    }
  }
}
