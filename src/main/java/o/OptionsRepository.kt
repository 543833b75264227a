/*
 * Fetches filter options from a URL built on the active event and parses the response into
 * FilterOptions. Separately, it holds a keyed map of FilterOptions in a state flow that
 * putEmptyOptions writes to, and KeyedFlow narrows such a map flow to one key through
 * MappingEmitter. fetchOptions returns its result rather than storing it in that map.
 */
package o

import android.net.Uri
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import com.prirero.android.models.result.NetworkResult
import common.ClassResolver as ClassLookup
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class OptionsRepository(private val prireRoRepository: PrireRoRepository) {

    constructor() : this(ServiceLocator.prireRoRepository())

    val state = MutableStateFlow<Map<String, FilterOptions>>(emptyMap())
    val options: StateFlow<Map<String, FilterOptions>> = state.asStateFlow()

    // Resolved on each access from the active event; empty when there is none
    private val baseUrl: String
        get() = prireRoRepository.activeEvent?.let { event ->
            try {
                (ClassLookup.resolve(
                    80 - AndroidCharacter.getMirror('0').code,
                    -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                    View.resolveSize(0, 0).toChar()
                ) as Class<*>)
                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                    .invoke(null, event.nodeUrl, event.eid) as String
            } catch (e: Throwable) {
                // Reflective calls wrap exceptions thrown by the target method in
                // InvocationTargetException, so the underlying cause is rethrown instead when
                // there is one.
                throw e.cause ?: e
            }
        } ?: ""

    suspend fun fetchOptions(endpoint: String, filters: List<String>): FilterOptions? {
        // With no active event the base URL is empty, so null is returned and no request is made.
        if (baseUrl.isEmpty()) return null

        // Endpoint "/opts" with filters ["a","b"] appends the path segment opts and the query
        // filters=a%2Cb; an empty filter list adds no query.
        val url = Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(endpoint.removePrefix("/"))
            .also { if (filters.isNotEmpty()) it.appendQueryParameter("filters", filters.joinToString(",")) }
            .build()
            .toString()

        return when (val result = prireRoRepository.fetch(url)) {
            is NetworkResult.Success -> parseOptions(result)
            else -> null
        }
    }

    fun putEmptyOptions(path: String) {
        state.update { current ->
            current.toMutableMap().apply {
                put(path, FilterOptions(emptyMap()))
            }
        }
    }

    /**
     * Entries with a missing or empty key, or with missing or empty options, are dropped, and a
     * repeated key keeps the later entry.
     */
    private fun parseOptions(success: NetworkResult.Success<List<Map<String, Any>>>): FilterOptions {
        return success.data
            .map { item ->
                (item["key"] as? String ?: "") to (item["options"] as? List<String> ?: emptyList())
            }
            .filter { (key, options) -> key.isNotEmpty() && options.isNotEmpty() }
            .toMap()
            .let { FilterOptions(it) }
    }

    class KeyedFlow(
        private val upstream: Flow<Map<String, FilterOptions>>,
        private val key: String,
    ) : Flow<FilterOptions> {
        /**
         * Maps that lack the key still produce an emission, with empty FilterOptions.
         */
        override suspend fun collect(collector: FlowCollector<FilterOptions>) {
            upstream.collect(MappingEmitter(collector, key))
        }
    }
}
