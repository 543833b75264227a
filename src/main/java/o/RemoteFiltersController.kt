package o

import android.net.Uri
import com.prirero.android.models.result.NetworkResult
import common.newMethodInvoker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Remote filters of the paged lists: loads the options of a list's filters from the active
 * event's node server, and holds the filters chosen for each list, keyed by the list's remote path.
 */
class RemoteFiltersController(private val repository: PrireRoRepository = ServiceLocator.prireRoRepository()) {

    private val saved = MutableStateFlow<Map<String, Filters>>(emptyMap())
    val savedFilters: StateFlow<Map<String, Filters>> = saved.asStateFlow()

    /** The filters chosen per list, for the filter screen to store a list's choice in. */
    val state: MutableStateFlow<Map<String, Filters>> get() = saved

    /** Drops the filters chosen for the list under [path]. */
    fun remove(path: String) = saved.update { it - path }

    /**
     * The options of [filters] served under [path] (`?filters=a,b`), each filter key with its
     * option values; entries without a key or options are dropped. Null without an active event
     * or when the request fails.
     */
    suspend fun loadFilters(path: String, filters: List<String>): Filters? {
        if (!repository.isActiveEventInitialized()) return null
        val event = repository.activeEvent
        val url = Uri.parse(event.nodeUrl.newMethodInvoker(event.eid)).buildUpon()
            .appendEncodedPath(path.removePrefix("/"))
            .also { if (filters.isNotEmpty()) it.appendQueryParameter("filters", filters.joinToString(",")) }
            .build().toString()
        val result = repository.fetch(url) as? NetworkResult.Success ?: return null
        return Filters(result.data.mapNotNull { item ->
            val key = item["key"] as? String ?: return@mapNotNull null
            val options = (item["options"] as? List<*>)?.map { it.toString() }.orEmpty()
            if (key.isEmpty() || options.isEmpty()) null else key to options
        }.toMap())
    }
}
