package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.prirero.android.models.navdoc.DecoratedNavDoc
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import o.Filters
import o.PaginatedListViewState
import o.PrireRoRepository
import o.OptionsRepository
import o.ServiceLocator

/**
 * The paged list of a remote list document: its pages come from the document's remote path with
 * the search query and the filters chosen for the list (saved by the filter screen under the same
 * path); a change of either invalidates the pages.
 */
class PaginatedListViewModel(
    private val navDoc: DecoratedNavDoc,
    filtersController: OptionsRepository = ServiceLocator.getRemoteFiltersController(),
    private val repository: PrireRoRepository = ServiceLocator.prireRoRepository(),
) : ViewModel() {

    private val path: String = navDoc.remoteDs?.get("path") as? String ?: ""

    private val query = MutableStateFlow("")
    val searchQuery: StateFlow<String> = query

    val filters: StateFlow<Filters> = OptionsRepository.KeyedFlow(filtersController.options, path)
        .stateIn(viewModelScope, SharingStarted.Eagerly, filtersController.options.value[path] ?: Filters(emptyMap()))

    /** The query and filters the current pages were asked with. */
    @Volatile
    private var loadedWith: Pair<String, Map<String, List<String>>> = query.value to filters.value.filters

    /**
     * One value each time the query or the filters differ from those the current pages were asked
     * with, also when they changed while the list's view was away (on the filter screen).
     */
    val invalidations: Flow<Unit> = combine(query, filters) { q, f -> q to f.filters }
        .filter { it != loadedWith }
        .map { }

    val uiState: Flow<PaginatedListViewState> = Pager(PagingConfig(pageSize = PAGE_SIZE)) {
        loadedWith = query.value to filters.value.filters
        RemotePagingSource(navDoc, repository, path, query.value, filters.value.filters)
    }.flow
        .cachedIn(viewModelScope)
        .map { PaginatedListViewState(data = it) }
        .onStart { emit(PaginatedListViewState(loading = true)) }

    fun updateSearchQuery(searchQuery: String) {
        query.value = searchQuery
    }

    class Factory(private val navDoc: DecoratedNavDoc) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PaginatedListViewModel(navDoc) as T
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
