/*
 * Parses each emitted JSON string into a list of string-keyed maps with NetworkClient's mapper and
 * the type token, then emits that list to the wrapped FlowCollector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector as missingTypeIdException
import o.ApiClient as NetworkClient
import com.fasterxml.jackson.core.type.TypeReference

class JsonDecodeEmitter(
  private val collector: missingTypeIdException<List<Map<String, Any?>>>,
  private val reference: TypeReference<List<Map<String, Any?>>>
) : missingTypeIdException<String> {
  override suspend fun emit(payload: String) {
    collector.emit(
      NetworkClient.objectMapper().readValue(payload, reference)
    )
  }
}
