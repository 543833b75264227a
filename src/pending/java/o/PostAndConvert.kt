package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Performs one POST per invocation and emits exactly one value: the response converted to T.
 */
class PostAndConvert<T>(
    private val api: ApiClient,
    private val path: String,
    private val body: Map<String, Any?>?,
    private val headers: Map<String, String>,
    private val write: Boolean,
    private val read: TypeReference<T>
) : suspend (SuspendFlowCollector<T>) -> Unit {
    override suspend fun invoke(e: SuspendFlowCollector<T>) {
        val v = api.request(
            method = "POST",
            path = path,
            body = body,
            headers = headers,
            write = write
        )
        // The conversion uses ApiClient's shared mapper, and a response that does not fit T throws
        // before emit.
        val m = ApiClient.mapper().convertValue(v, read)
        e.emit(m)
    }
}
