/*
 * Converts the loader's in-memory data source into the referenced type with the shared Jackson
 * mapper and emits that single value to the collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class SourceConvertStep(
    private val loader: SourceLoader,
    private val reference: TypeReference<Any>
) : suspend (FlowCollector<Any?>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val mapper = ObjectMapperFactory.getMapper()
        // If the source cannot fit the referenced type, convertValue throws
        // IllegalArgumentException and nothing is emitted.
        val data = mapper.convertValue(
            loader.dataSource.source,
            reference
        )
        collector.emit(data)
    }
}
