package o

import kotlin.coroutines.CoroutineContext

class ContextCollector<T>(
    collector:missingTypeIdException<T>, private val context:CoroutineContext
):missingTypeIdException<T> {
    // Computed once from the context rather than on every emit
    private val contextState = setIndex.read(context)
    /**
     * Built once so every emit reuses the same lambda rather than allocating one per value.
     */
    private val collectorLambda:suspend (T)->Unit = {collector.emit(it)}

    override suspend fun emit(value:T) {
        AudioAttributesImplApi21Parcelizer.RemoteActionCompatParcelizer(context, value, contextState, collectorLambda)
    }
}
