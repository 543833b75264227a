/*
 * Builds typed row-info objects from raw row maps: for each map, navDoc picks a render type from
 * its "agenda_type" entry, that type supplies a calculator, and the calculator pre-computes the
 * row from the map wrapped in RenderValues. Maps that yield no result are skipped.
 */
package app

import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues
import common.RowInfoCalculator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal open class RowLoader<I : BaseRowInfo>(
    private val navDoc: RenderableNavDoc,
    rowsRawData: List<Map<String, Any>> = emptyList()
) {

    private val rows: List<Map<String, Any>> = rowsRawData

    /**
     * Cold flow: each collection walks the rows again and runs buildRow on the given dispatcher;
     * an empty list skips the dispatcher entirely.
     */
    fun rowsFlow(dispatcher: CoroutineDispatcher): Flow<I> =
        if (rows.isEmpty()) emptyFlow() else flow {
            for (rowRawData in rows) {
                val item: I =
                    buildRow(rowRawData) ?: continue
                emit(item)
            }
        }.flowOn(dispatcher)

    fun buildRow(rowRawData: Map<String, Any>): I? = findCalculator(rowRawData)?.preCalculateRow(
        RenderValues(
            rowRawData
        )
    )

    private fun findCalculator(rowRawData: Map<String, Any>): RowInfoCalculator<I>? {
        val rowRenderType: RowRenderType = navDoc.getRowRenderType(
            rowRawData["agenda_type"]?.toString() ?: ""
        )
        return rowRenderType.getRowInfoCalculator(navDoc)
    }

    class FlowSource(
        private val source: RowSource,
        private val manager: LinearLayoutManager
    ) : RowsSequenceProvider {

        override fun rowsSequence(): Any? {
            // Returns the executor's result for a RowSourceTask as is.
            return manager.executor.execute(RowSourceTask(manager, source))
        }
    }
}
