/*
 * Converts the value already held in loader.dataSource.source into a FilterCategory list with
 * Jackson's convertValue and emits that one list; being a suspend function on a FlowCollector, it
 * can act as a flow body.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class ConvertSourceFilters(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<List<FilterCategory>>
) : suspend (FlowCollector<List<FilterCategory>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // convertValue maps an in-memory value instead of parsing text, and throws if the value
        // doesn't fit typeRef.
        val result = ObjectMapperFactory.getObjectMapper()
            .convertValue<List<FilterCategory>>(loader.dataSource.source, typeRef)
        collector.emit(result)
    }
}
