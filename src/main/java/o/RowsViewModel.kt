package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow as ValueStore
import kotlinx.coroutines.flow.MutableStateFlow as valueStoreOf
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RowsViewModel(
        repository: EventRepository = ServiceLocator.eventRepository()
) : ViewModel() {

    /** Factory creating the view model with the default repository.
     */
    class Factory() : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; this factory always returns a RowsViewModel built with
            // the default repository.
            return RowsViewModel() as T
        }
    }

    private val rowsState: ValueStore<RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>> = valueStoreOf(RowsState(loading = true))
    /**
     * Null when no event is active, so the first active event seen by the flow counts as a change.
     */
    private var activeEventId: String? = if (repository.hasActiveEvent) repository.activeEvent.eid else null
    private var currentRows: List<RowNavDoc> = listOf() /** last seen/inflated rows. */
    private var directives: JsonNode? = null /** directives for inflation */

    init {
        // reset or re-inflate the rows whenever the active event state changes
        repository.activeEventSignal.asFlow()
                .filter { repository.hasActiveEvent }
                .onEach {
                    val eventId = repository.activeEvent.eid
                    // Same event: re-inflate the cached rows, but only once directives have been
                    // set by a load.
                    if (activeEventId == eventId) {
                        val current = directives
                        if (current != null) {
                            setRows(currentRows, current)
                        }
                    } else {
                        // New event: show loading and drop the previous event's rows and
                        // directives so they are never re-inflated for it.
                        rowsState.emit(RowsState(loading = true))
                        activeEventId = eventId
                        directives = null
                        currentRows = listOf()
                    }
                }
                .launchIn(viewModelScope)
    }

    /** The view model state.

    rows - the state stream of the rows [RowNavDoc]s paired with their inflated representation [BaseRowInfo] lists.
     */
    public val rows: StateFlow<RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>> = rowsState.asStateFlow()

    /** Set the rows of the current nav and inflate them with the given directives.
     */
    fun setRows(rows: List<RowNavDoc>, directives: JsonNode) = load(rows, directives, reload = true)

    /** Inflate the rows when forced, reloading, or when they differ from the last seen rows.
     *
     */
    private fun load(rows: List<RowNavDoc>, directives: JsonNode, force: Boolean = false, reload: Boolean = false) {
        // setRows always passes reload, so its rows are always re-inflated; the comparison only
        // guards other callers.
        if ( reload || force || currentRows != rows) {
            this@RowsViewModel.directives = directives
            currentRows = rows

            var state: RowsState<List<Pair<RowNavDoc, BaseRowInfo>>>
            // Retry until no concurrent update slips in between reading and writing, so other
            // state fields are kept.
            do {
                state = rowsState.value
            } while( !rowsState.compareAndSet(state, state.copy(refreshing = force)) )
            viewModelScope.launch() {
                val inflated = ArrayList<Pair<RowNavDoc, BaseRowInfo>>()
                rows?.forEach {
                    try {
                        // A null inflation throws here and, like any other failure, drops just
                        // this row.
                        val row = it.inflater.fetchRow( directives )!!
                        // Only an explicit false hides a row; a missing attribute or a null
                        // attributes map keeps it.
                        if (row.rawData?.get("visible") != false) {
                            inflated.add( Pair( it, row ) )
                        }
                    } catch (e: Throwable) {
                        // rows that fail to inflate are skipped
                    }
                }
                // Publish the list and clear both loading and refreshing in one update, retrying
                // on concurrent change.
                do {
                    state = rowsState.value
                } while( !rowsState.compareAndSet(state, state.copy(data = inflated, loading = false, refreshing = false)) )
            }
        }
    }
}
