/*
 * Converts the loader's in-memory data source into agenda rows and emits the list once to the
 * collector.
 */
package com.prirero.android.models.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

class DataSourceSlotsEmitter(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<List<BaseAgendaRowInfo>>
) {
    suspend operator fun invoke(collector: ValueCollector<List<BaseAgendaRowInfo>>) {
        // convertValue maps an already-built object rather than parsing JSON text, and a
        // conversion failure throws before emit is reached.
        val value = ObjectMapperFactory.getMapper().convertValue<List<BaseAgendaRowInfo>>(loader.dataSource.source, typeRef)
        collector.emit(value)
    }
}
