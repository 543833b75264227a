package com.prirero.android.fragments

import androidx.lifecycle.LiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.CatchingStream
import common.StreamLiveData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import o.AppLog
import o.DispatcherProvider
import o.NavDocRowList
import o.InlineSourceEmitter

/**
 * The rows of a list screen: the raw rows of its NavDoc's data source (an inline "enum" source
 * holds them itself, other sources are fetched by the source loader), each built into a row info
 * of the document's row type. A failed load is logged and gives no rows.
 */
object ListNavRows {
    @JvmStatic
    fun of(navDoc: DecoratedNavDoc): LiveData<List<BaseRowInfo>> {
        val loader = navDoc.sourceLoader
        val raw: Flow<List<Map<String, Any>>> = when {
            loader == null -> emptyFlow()
            loader.dataSource.sourceType == DataSource.Type.Enum ->
                flow { InlineSourceEmitter(loader, object : TypeReference<List<Map<String, Any>>>() {}).invoke(this) }
            else -> loader.load<List<Map<String, Any>>>()
        }
        val rows = raw.map { NavDocRowList(navDoc, it).rowsFlow(DispatcherProvider.background()).toList() }
        return StreamLiveData.from(CatchingStream(rows) { AppLog.error(it, "Unable to load the rows of list ${navDoc.id}") })
    }
}
