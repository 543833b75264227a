/*
 * Adapts a stream of Payload? to Strings through NonNullStringEmitter, dropping null payloads and
 * null text.
 */
package o

class StringStreamAdapter(
  private val instance: keyDeserializerInstance<Payload?>
) : keyDeserializerInstance<String> {
  override suspend fun collect(collector: missingTypeIdException<String>) {
    instance.collect(
      NonNullStringEmitter(collector)
    )
  }
}
