/*
 * Emits each payload's text downstream, skipping null payloads and null text.
 */
package o

class NonNullStringEmitter(
  private val collector: missingTypeIdException<String>
) : missingTypeIdException<Payload?> {
  override suspend fun emit(payload: Payload?) {
    payload?.text?.let {
      collector.emit(it)
    }
  }
}
