/*
 * Exposes a cached paged stream of agenda rows, with page size read from the first-page map. Every
 * new paging source gets the same provider and map, and a nested factory builds the view model
 * from both.
 */
package com.prirero.android.fragments.agenda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import kotlinx.coroutines.flow.Flow

class AgendaDayViewModel(
    val agendaProvider: AgendaProvider,
    val firstPage: Map<String, Any>
) : ViewModel() {

    /**
     * A "limit" that is missing or not an Int, such as a Long, falls back to 50.
     */
    val pageSize: Int = (firstPage["limit"] as? Int) ?: 50

    /**
     * With the default of 50, prefetching starts 12 items from the end because integer division
     * truncates 50 / 4.
     */
    private val pagingConfig = PagingConfig(
        pageSize = pageSize,
        prefetchDistance = pageSize / 4,
        enablePlaceholders = false,
        initialLoadSize = pageSize
    )

    val flow: Flow<PagingData<BaseAgendaRowInfo>> = Pager(pagingConfig) {
        SessionsPagingSource(agendaProvider, firstPage)
    }.flow.cachedIn(viewModelScope)

    class Factory(
        private val agendaProvider: AgendaProvider,
        private val firstPage: Map<String, Any>
    ) : ViewModelProvider.Factory {

        // modelClass is ignored, so any requested class receives an AgendaDayViewModel.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>) : T {
            return AgendaDayViewModel(
                agendaProvider = agendaProvider,
                firstPage = firstPage
            ) as T
        }
    }
}
