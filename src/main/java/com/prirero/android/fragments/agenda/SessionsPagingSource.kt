/*
 * Loads agenda rows for the active event from the network. Each load renders the data source's URL
 * template, headers and params, and sends the page key with the current search text and filters.
 * The response is then converted into agenda rows. The next key comes from the last row, so paging
 * only moves forward. Any failure is logged and turned into a generic LoadResult.Error, including
 * an empty result or having no active event.
 */
package com.prirero.android.fragments.agenda

import android.text.TextUtils
import android.view.KeyEvent
import com.fasterxml.jackson.module.kotlin.convertValue
import com.prirero.android.models.DataSource
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.ClassResolver as ClassLookup
import common.Logger as Logs
import androidx.paging.PagingSource
import androidx.paging.PagingState
import o.EventRepository as Repository
import o.ServiceLocator as RepositoryProvider
import o.MustacheHelper as TemplateRenderer

class SessionsPagingSource(
        private val agendaProvider: AgendaProvider,
        private val firstPage: Map<String, Any>,
        private val repository: Repository = RepositoryProvider.eventRepository(),
        private val renderValues: RenderValues = RenderValues(),
) : PagingSource<Map<String, Any>, BaseAgendaRowInfo>() {
    override suspend fun load(params: LoadParams<Map<String, Any>>): LoadResult<Map<String, Any>, BaseAgendaRowInfo> {
        return try {
            // A null key means the initial load, which uses firstPage.
            val requestedPage: Map<String, Any> = params.key ?: firstPage
            val data: List<BaseAgendaRowInfo> = buildRequest(requestedPage)

            // When no event is active, buildRequest also returns an empty list, so that case
            // becomes an error rather than an empty page.
            if (data.isEmpty()) {
                throw IllegalStateException("Empty list.")
            }

            // A null nextPage on the last row gives a null nextKey, which ends paging. prevKey is
            // always null, so pages never load backwards.
            val nextPage = data.lastOrNull()?.nextPage

            LoadResult.Page(
                    data = data,
                    prevKey = null,
                    nextKey = nextPage
            )
        } catch (e: Exception) {
            Logs.log(e)
            // The original exception is only logged, and callers see this fixed message.
            return LoadResult.Error(Exception("Impossible to load requested agenda page."))
        }
    }

    private suspend fun buildRequest(page: Map<String, Any>): List<BaseAgendaRowInfo> {
        if (!repository.hasActiveEvent) return emptyList()
        val activeEvent = repository.activeEvent
        val agendaNavDoc = agendaProvider.getAgendaNavDoc()
        val dataSource = agendaNavDoc.dataSource
        val nodeUrl = activeEvent.nodeUrl
        val eid = activeEvent.eid
        val renderedString = getRenderedString(dataSource.jsPath)
        // The endpoint builder is resolved and called by reflection
        val endpoint = try {
            (ClassLookup.resolve(
                    KeyEvent.getModifierMetaStateMask().toByte() + 33,
                    KeyEvent.getDeadChar(0, 0),
                    TextUtils.getOffsetAfter("", 0).toChar()
            ) as Class<*>)
                    .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid, renderedString) as String
        } catch (e: Throwable) {
            // Method.invoke wraps the target's exception in InvocationTargetException. Rethrowing
            // its cause lets load log the builder's own error.
            throw e.cause ?: e
        }

        val headers = getRenderedHeaders(dataSource)

        // Copies the configured params so the data source's map is not mutated. Page, search and
        // filters overwrite any keys of the same name, and search or filters are left out when
        // null.
        val params = HashMap<String, Any>(agendaNavDoc.dataSource.params).apply {
            set("page", page)
            agendaProvider.getSearchText()?.let { set("search", it) }
            agendaProvider.getFilters()?.let { set("filters", it) }
        }

        val encodedParams = repository.buildParams(
                getRenderedParams(params)
        )

        @Suppress("UNCHECKED_CAST")
        return when (val result = repository.request(
                endpoint,
                encodedParams,
                headers
        )) {
            is NetworkResult.Success -> {
                val objectResult = result.data["response"]

                // A missing response key fails the !! check and is reported as a load error.
                ObjectMapperFactory.getObjectMapper().convertValue<List<BaseAgendaRowInfo>>(objectResult!!)
            }
            is NetworkResult.Error -> {
                throw result.exception
            }
            else -> {
                throw IllegalStateException("Impossible to parse query")
            }
        }
    }

    private fun getRenderedString(value: String): String {
        return TemplateRenderer.render(value, renderValues)
    }

    fun getRenderedHeaders(dataSource: DataSource): Map<String, String> {
        val headers = dataSource.sourceHeaders ?: emptyMap()

        // Both keys and values are rendered. If two keys render to the same string, the later
        // value wins.
        return HashMap<String, String>().apply {
            for ((key, value) in headers) {
                val renderedKey = getRenderedString(key)
                val renderedValue = getRenderedString(value)

                this[renderedKey] = renderedValue
            }
        }
    }

    fun getRenderedParams(params: Map<String, Any>): Map<String, Any> {
        return TemplateRenderer.renderMap(params, renderValues)
    }

    /**
     * Returning null makes every refresh restart from firstPage.
     */
    override fun getRefreshKey(state: PagingState<Map<String, Any>, BaseAgendaRowInfo>): Map<String, Any>? {
        return null
    }
}
