/*
 * Emits one CalendarInfo built from a data source that is already loaded. convertValue maps the
 * in-memory source object onto typeRef without text parsing or a network call, and throws if the
 * structure does not fit.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class SourceDecodeAction(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<CalendarInfo>
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        collector.emit(
            value = ObjectMapperFactory.getMapper()
                .convertValue(
                    loader.dataSource.source,
                    typeRef
                )
        )
    }
}
