package o

class EventStreamBuilder(
  private val client: NetworkClient,
  private val url: String,
  private val params: Map<String, Any>
) : suspend (missingTypeIdException<Any?>, Any?) -> Unit {

  // The second argument is not used.
  override suspend fun invoke(collector: missingTypeIdException<Any?>, value: Any?) {
    // Params enter the key only through hashCode, so equal maps match and unequal maps may still
    // collide.
    val hashCode: Int = params.hashCode()
    // activeEvent is lateinit; before it is set the key part is empty
    val appEIDPID = try {
      client.activeEvent.appEIDPID
    } catch (e: UninitializedPropertyAccessException) {
      ""
    }
    // Rows with null text are dropped before JSON decoding.
    collector.emit(
      JsonDecodeStreamAdapter(
        StringStreamAdapter(
          instance = client.database.eventDao()
            .query(url, hashCode, appEIDPID)
            .write()
        ),
        reference = JsonMapListTypeTokenThree()
      )
        .RemoteActionCompatParcelizer(client.dispatcher)
        .RemoteActionCompatParcelizer()
    )
  }
}
