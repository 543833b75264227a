/*
 * Builds a flow body that sends one POST request through ApiClient, decodes the JSON response with
 * the given type reference and emits the single resulting map.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class PostJsonRequestLambda(
    private val client: ApiClient,
    private val url: String,
    private val headers: Map<String, String>,
    private val params: Map<String, String>,
    private val authenticated: Boolean,
    private val ref: TypeReference<Map<String, Any?>>,
) : suspend FlowCollector<Map<String, Any?>>.() -> Unit {
    override suspend fun invoke(collector: FlowCollector<Map<String, Any?>>) {
        // The request runs again each time the flow is collected.
        val response: String = client.request("POST", url, headers, params, authenticated = authenticated)
        val decoded: Map<String, Any?> = ApiClient.mapper.readValue(response, ref)
        collector.emit(decoded)
    }
}
