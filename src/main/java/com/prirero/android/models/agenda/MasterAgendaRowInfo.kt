/*
 * Models an agenda row that expands to show nested slot rows inside its own layout rather than in
 * the outer list. Jackson sets the slot data source and the initial expanded flag, and
 * bindToViewHolder draws the header plus the children when expanded. Expanding with no cached rows
 * loads them in a coroutine through SourceLoader, either by decoding enum values or by sending a
 * GET or POST to the active event's API. The result is cached in inlineRows, and each child is
 * rendered through the view holder of its own row type. Clicks on a child either toggle a nested
 * master row or dispatch that child's actions.
 */
package com.prirero.android.models.agenda

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import o.ActionDispatcher as ActionExecutor
import common.AppLog as Logging
import com.prirero.android.utils.UrlHelper as NodeApiUrls
import o.ScopeProvider

class MasterAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * Serves as both the pre-expanded setting and the live toggle state that onClick flips and
     * bindToViewHolder reads on rebind.
     */
    private var expanded: Boolean = false
    private var slotDs: DataSource? = null
    /**
     * Cache of loaded child rows; it stays null until loadSlotsFromDs receives a result and is
     * kept on collapse, so re-expanding does not reload.
     */
    var inlineRows: List<BaseAgendaRowInfo>? = null
        private set

    /**
     * Takes a DS object for loading slots inline
     */
    @JsonProperty("in_slots_ds")
    fun setSlotDs(slotDs: DataSource?) {
        this.slotDs = slotDs
    }

    /**
     * Flag for if the master row be rendered pre-expanded.
     * False by default.
     */
    @JsonProperty("expanded")
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Rebuilds the row from state on every bind; any other holder type is ignored.
     */
    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder is AgendaDayRecyclerAdapter.MasterAgendaViewHolder) {
            val b = holder.binding

            b.startTime.text = start
            b.endTime.text = end
            b.title.text = title
            b.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

            hideSubtitleIfNullOrEmpty(b)

            // Clears children first so a recycled holder never shows another row's slots.
            b.list.removeAllViews()

            // When expanded with nothing cached, displaySlotRows starts a load instead of
            // rendering.
            if (expanded) {
                b.expandCollapse.rotation = 180f
                displaySlotRows(inlineRows, b)
            } else {
                b.expandCollapse.rotation = 0f
                hideSlots(b)
            }

            b.progressBar.indeterminateDrawable.setColorFilter(
                    Color.BLACK,
                    PorterDuff.Mode.SRC_ATOP)

            themeForContrastMode(b)
        }
    }

    companion object {
        private const val serialVersionUID = -9032894892149478369L
    }

    private fun themeForContrastMode(b: RowAgendaMasterBinding) {
        Themer.applyBackground(b.rowAgendaContainer, NullNode.instance, ContrastModeColor.Background1)

        Themer.applyTextStyle("", b.startTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", b.endTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", b.subtitle, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextStyle("", b.title, NullNode.instance, ContrastModeColor.Foreground1)
    }

    private fun hideSubtitleIfNullOrEmpty(b: RowAgendaMasterBinding) {
        if (TextUtils.isEmpty(subtitle)) {
            b.subtitle.visibility = View.GONE
        } else {
            b.subtitle.visibility = View.VISIBLE
            b.subtitle.text = subtitle
        }
    }

    /**
     * Toggles expansion. Expanding renders cached rows or loads them; collapsing rotates the arrow
     * back and clears the children.
     */
    fun onClick(b: RowAgendaMasterBinding) {
        if (!expanded) {
            expanded = true
            displaySlotRows(inlineRows, b)
        } else {
            expanded = false
            // Restores the arrow in case an earlier load hid it.
            b.expandCollapse.visibility = View.VISIBLE
            b.expandCollapse
                    .animate()
                    .rotation(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
            hideSlots(b)
        }
    }

    private fun hideSlots(b: RowAgendaMasterBinding) {
        b.list.removeAllViews()
    }

    /**
     * A null or empty list means nothing is cached yet, so it loads from the data source rather
     * than rendering.
     */
    private fun displaySlotRows(agendaRows: List<BaseAgendaRowInfo>?, b: RowAgendaMasterBinding) {

        if (agendaRows == null || agendaRows.isEmpty()) {
            loadSlotsFromDs(b)
        } else {
            b.list.removeAllViews()

            // Create child item views
            for (i in agendaRows.indices) {
                val row = agendaRows[i]

                // Maps the child's type string to a view type and back to a row type, which
                // creates a holder attached to the inline list.
                val holder = AgendaRowType
                        .fromTypeString(row.rowType)
                        .viewType
                        .run(AgendaRowType::fromViewType)
                        .createViewHolder(b.list)

                row.bindToViewHolder(holder, i)

                // A nested master row toggles its own expansion, while any other row dispatches
                // each of its actions in order.
                holder.itemView.setOnClickListener { _ ->
                    if (holder is AgendaDayRecyclerAdapter.MasterAgendaViewHolder) {
                        (row as MasterAgendaRowInfo).onClick(holder.binding)
                    } else if (row.actions != null) {
                        for (map in row.actions) {
                            ActionExecutor.dispatch(map)
                        }
                    }
                }

                b.list.addView(holder.itemView)
            }

            // Points the arrow up to mark the expanded state once the children are added.
            b.expandCollapse
                    .animate()
                    .rotation(180f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
        }
    }

    /**
     * Needs slotDs to be set beforehand, since it is asserted non-null inside the coroutine.
     */
    private fun loadSlotsFromDs(b: RowAgendaMasterBinding) {

        b.progressBar.visibility = View.VISIBLE
        // The spinner stands in for the arrow while the request runs.
        b.expandCollapse.visibility = View.INVISIBLE

        ScopeProvider.scope.launch {
            val sourceLoader = SourceLoader.forDataSource(slotDs!!)
            val listOfRows: Flow<List<BaseAgendaRowInfo>>

            // Enum sources decode their values locally without a request, while the other types
            // need an active event to build the URL.
            if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                listOfRows = flow { emit(sourceLoader.loadEnumValues(typeRef)) }
                        .flowOn(sourceLoader.dispatcher)

            } else if (!sourceLoader.repository.hasActiveEvent) {
                // With no event, firstOrNull yields null and the row returns to collapsed.
                listOfRows = emptyFlow()

            } else {
                val localEvent = sourceLoader.repository.activeEvent
                val renderedHeaders = sourceLoader.getRenderedHeaders()

                // Resolve the request method, url and params for the source type
                val method: String
                val sourceUrl: String
                val renderedParams: Map<String, Any?>?

                when (sourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        // JavaScript sources always POST the rendered params to the event's script
                        // URL for the rendered jsPath.
                        sourceUrl = NodeApiUrls.getNodeApiAppScriptUrl(localEvent.nodeUrl, localEvent.eid, sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath))

                        renderedParams = sourceLoader.getRenderedParams()
                        method = "POST"
                    }

                    DataSource.Type.URL -> {
                        // A null method becomes empty and ends in the unknown-method exception
                        // below; for example, "get" becomes "GET".
                        method = (sourceLoader.dataSource.method ?: "").uppercase()
                        // The rendered sourceUrl is appended to the event's base API URL.
                        sourceUrl = NodeApiUrls.getNodeApiEventUrl(localEvent.nodeUrl, localEvent.eid) + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                        renderedParams = null
                    }

                    else -> throw IllegalStateException("Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}")
                }

                // Each branch's catch logs the failure and ends the flow without emitting, so
                // firstOrNull yields null and the row collapses.
                listOfRows = if ("GET" == method) {
                    val repository = sourceLoader.repository
                    val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                    flow { emit(repository.get(sourceUrl, renderedHeaders, false, typeRef)) }
                            .catch { repository.logRequestError(sourceUrl, it) }
                            .flowOn(repository.dispatcher)
                } else if ("POST" == method) {
                    val repository = sourceLoader.repository
                    // A URL-type source configured for POST has null params, which become an empty
                    // map here.
                    val rawRequest = repository.buildParams(renderedParams ?: emptyMap<String, Any?>())
                    val typeRef = object : TypeReference<List<BaseAgendaRowInfo>>() {}
                    flow { emit(repository.post(sourceUrl, rawRequest, renderedHeaders, false, typeRef)) }
                            .catch { repository.logRequestError(sourceUrl, rawRequest, it) }
                } else {
                    throw IllegalStateException("Unknown method type for: " + sourceLoader.getDocId())
                }
            }

            // Only the first emitted list is used; errors from the enum path are logged here.
            val agendaRowInfos = listOfRows
                    .catch { Logging.error(it) }
                    .firstOrNull()

            // Null means no event or a failed load; resetting expanded lets the next click retry.
            if (agendaRowInfos != null) {
                inlineRows = agendaRowInfos

                b.progressBar.visibility = View.GONE
                b.expandCollapse.visibility = View.VISIBLE
                b.expandCollapse.animate().rotation(180f).setInterpolator(AccelerateDecelerateInterpolator())
                // inlineRows is now set, so this renders the rows instead of loading again. An
                // empty list renders nothing.
                if (agendaRowInfos.isNotEmpty()) {
                    displaySlotRows(inlineRows, b)
                }
            } else {
                expanded = false
                b.progressBar.visibility = View.GONE
                b.expandCollapse.visibility = View.VISIBLE
            }
        }

    }
}
