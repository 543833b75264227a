/*
 * Combines two nullable-Boolean flows with the kotlinx.coroutines combine machinery. Collecting
 * runs both sources in one scope, and the helper objects supply the array factory and the
 * transform wrapper.
 */
package o

import kotlinx.coroutines.flow.`FlowKt__ZipKt$combine$1$1`
import kotlinx.coroutines.flow.`FlowKt__ZipKt$nullArrayFactory$1`

// Emits the values of both flows passed through transform.
public class InjectableValues(private val first: DataFlow<Boolean?>, private val second: DataFlow<Boolean?>, private val transform: suspend (Boolean?, Boolean?) -> Boolean?) : DataFlow<Boolean?> {
    public override suspend fun collect(collector: DataFlowCollector<Boolean?>) {
        FlowScopes.runInScope(CombineBlock(arrayOf(this.first, this.second), `FlowKt__ZipKt$nullArrayFactory$1`.INSTANCE, `FlowKt__ZipKt$combine$1$1`(transform, null), collector, null))
    }
}
