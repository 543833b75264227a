/*
 * Loads pages of rows for Android Paging, using a bookmark string from the server as the key for
 * the next page. The base URL is fixed once, when the source is built, from the repository's
 * active event. Each load builds a request URL from that base, the path, the bookmark, the search
 * query and the filters, then fetches it through the repository. readPage maps the returned
 * "documents" list through RowInfoMapper. When no rows come back, the result is an error whose
 * type depends on whether a search or filters were set.
 */
package common

import android.net.Uri
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.prirero.android.fragments.paginatedlist.PaginatedListError
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.PrireRoRepository

class RemotePagingSource(
    navDoc: RenderableNavDoc,
    private val prireRoRepository: PrireRoRepository,
    private val path: String,
    private val searchQuery: String,
    private val filters: Map<String, List<String>>
) : PagingSource<String, BaseRowInfo>() {

    private val rowInfoMapper: RowInfoMapper<BaseRowInfo> = RowInfoMapper(navDoc)

    // Stays empty while no event has been set on the repository
    private val baseUrl: String = if (prireRoRepository.isActiveEventInitialized()) {
        prireRoRepository.activeEvent.let { event ->
            event.nodeUrl.newMethodInvoker(event.eid)
        }
    } else {
        ""
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, BaseRowInfo> {
        // baseUrl is computed once at construction, so an event set on the repository after that
        // is not used by this source.
        val eventUrl = baseUrl
        if (eventUrl.isEmpty()) {
            return LoadResult.Error(Throwable("Event url is empty"))
        }

        val url = buildUrl(eventUrl, params.key)
        return when (val result = prireRoRepository.fetchDocuments(url)) {
            is NetworkResult.Error -> LoadResult.Error(result.exception)
            NetworkResult.Loading ->
                LoadResult.Error(Throwable("Loading shouldn't be emitted in RemotePagingSource"))
            is NetworkResult.Success -> readPage(result)
        }
    }

    private fun readPage(result: NetworkResult.Success<Map<String, Any>>): LoadResult<String, BaseRowInfo> {
        @Suppress("UNCHECKED_CAST")
        val rowsData = result.data["documents"] as? List<Map<String, Any?>> ?: return LoadResult.Error(
            Throwable("Could not calculate row info")
        )
        // Each document is wrapped as "doc" plus "_id", with "_id" falling back to "". Documents
        // the mapper returns null for are dropped.
        val ids = rowsData.mapNotNull { map ->
            rowInfoMapper.map(mapOf("doc" to map, "_id" to (map["_id"] ?: "")))
        }

        return if (ids.isEmpty()) {
            // Search takes precedence: with a query, filters and no rows, the error is
            // NoResultsForSearchQuery.
            when {
                searchQuery.isNotEmpty() -> {
                    LoadResult.Error(PaginatedListError.NoResultsForSearchQuery)
                }
                filters.isNotEmpty() -> {
                    LoadResult.Error(PaginatedListError.NoResultsForFilters)
                }
                else -> LoadResult.Error(PaginatedListError.NoData)
            }
        } else {
            // A missing or empty bookmark becomes null, which ends paging. prevKey is always null,
            // so pages are only appended.
            val bookmark = (result.data["bookmark"] as? String)?.takeIf { it.isNotEmpty() }

            LoadResult.Page(
                data = ids,
                prevKey = null,
                nextKey = bookmark
            )
        }
    }

    private fun buildUrl(baseUrl: String, bookmark: String?): String {
        val builder = Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(path.removePrefix("/"))

        // The first load has a null key and sends no bookmark. A key of "abc" adds bookmark=abc.
        bookmark?.takeIf { it.isNotEmpty() }?.let { builder.appendQueryParameter("bookmark", it) }
        if (searchQuery.isNotEmpty()) builder.appendQueryParameter("search", searchQuery)
        if (filters.isNotEmpty()) {
            filters.forEach { (key, values) ->
                if (values.isNotEmpty()) builder.appendQueryParameter(key, values.joinToString(","))
            }
        }

        return builder.build().toString()
    }

    override fun getRefreshKey(state: PagingState<String, BaseRowInfo>): String? {
        // buildUrl treats this empty key like null, so a refresh reloads from the first page.
        return ""
    }
}
