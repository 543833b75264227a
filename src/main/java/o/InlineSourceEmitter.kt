/*
 * Emits data held inline by a SourceLoader, with no request, after converting it to T.
 */
package o

import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector as SuspendFlowCollector

class InlineSourceEmitter<T>(
    private val loader: SourceLoader,
    private val type: TypeReference<T>
) : suspend (SuspendFlowCollector<T>) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<T>) {
        // convertValue maps an already built object onto T. A mismatched shape throws
        // IllegalArgumentException.
        val v = ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, type)
        e.emit(v)
    }
}
