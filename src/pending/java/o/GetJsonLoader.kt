/*
 * Performs one GET through NetworkClient with the URL, params and flag, decodes the reply with the
 * type token, and emits the result.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class GetJsonLoader(
  private val client: NetworkClient,
  private val url: String,
  private val params: Map<String, Any>,
  private val flag: Boolean,
  private val reference: TypeReference<*>
) : suspend (missingTypeIdException<Any?>) -> Unit {

  override suspend fun invoke(collector: missingTypeIdException<Any?>) {
    // The request body is left at its default.
    val response = client.request("GET", url, params = params, flag = flag)
    // A reply that is not a String fails the cast, so nothing is emitted.
    collector.emit(
      NetworkClient.objectMapper().readValue(response as String, reference)
    )
  }
}
