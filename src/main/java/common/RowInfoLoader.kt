package common

import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.RowInfo
import com.prirero.android.utils.RenderValues
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Builds the row infos of a document's raw rows. Each row's render type comes from its
 * "agenda_type" (an empty type when missing); rows whose type has no calculator are left out.
 */
class RowInfoLoader(
    private val navDoc: RenderableNavDoc,
    private val rows: List<Map<String, Any?>>
) {
    /** One emission: the list of row infos, built on [dispatcher]. */
    fun loadOn(dispatcher: CoroutineDispatcher): Flow<List<RowInfo>> = flow {
        val infos = ArrayList<RowInfo>(rows.size)
        for (row in rows) {
            val rowRenderType = navDoc.getRowRenderType(row["agenda_type"]?.toString() ?: "")
            val calculator = rowRenderType.getRowInfoCalculator<RowInfo>(navDoc) ?: continue
            infos.add(calculator.preCalculateRow(RenderValues(row)))
        }
        emit(infos)
    }.flowOn(dispatcher)
}
