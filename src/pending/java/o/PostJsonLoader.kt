/*
 * Performs one POST through NetworkClient with the URL, body, params and flag, decodes the string
 * reply with the type token, and emits that value.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

class PostJsonLoader(
  private val client: NetworkClient,
  private val url: String,
  private val body: Map<String, Any>,
  private val params: Map<String, Any>,
  private val flag: Boolean,
  private val reference: TypeReference<*>
) : suspend (missingTypeIdException<Any?>) -> Unit {

  override suspend fun invoke(collector: missingTypeIdException<Any?>) {
    val response = client.request("POST", url, body, params, flag)
    collector.emit(
      NetworkClient.objectMapper().readValue(response as String, reference)
    )
  }
}
