package o

import com.fasterxml.jackson.core.type.TypeReference

class ReportLambda3(
    private val array: ApiClient,
    private val s: String,
    private val map: Map<String, Any?>
) : suspend (SuspendFlowCollector<Map<String, Any?>>, Any?) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<Map<String, Any?>>, value: Any?) {
        val c = e
        // The map's hash code, not its contents, is the lookup key passed to find.
        val it_shadowed = map.hashCode()
        // activeEvent is lateinit; while it is unset the id stays empty
        val appEIDPID = try {
            val evt = array.activeEvent
            evt.appEIDPID
        } catch (ex: UninitializedPropertyAccessException) {
            ""
        }
        val typ = object : TypeReference<Map<String, Any?>>() {}

        // The query uses an empty id while activeEvent is unset.
        val v = asSuspendFlow(
            array.storage.queries()
                .find(s, it_shadowed, appEIDPID)
        )
        // Reading and parsing are shifted onto array.dispatcher.
        val plain: SuspendFlow<Map<String, Any?>> =
            Flows.flowOn(
                MappedFlow(StringFlow(v), typ),
                array.dispatcher
            )
        // Only the first parsed row is emitted, and the incoming value is ignored.
        c.emit(first(plain))
    }
}
