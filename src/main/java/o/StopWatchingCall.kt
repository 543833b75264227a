/*
 * Tells the server that the user stopped watching one live stream of the client's active event.
 */
package o

class StopWatchingCall internal constructor(private val client: ApiClient,
                                            private val streamId: String) {
    /**
     * There is no try/catch here, so any exception from stopWatching reaches the caller.
     */
    suspend operator fun invoke() {
        val event = client.activeEvent
        val url = event.nodeUrl + "/api/v1/eid/%s/live-stream/%s/stop-watching".format(event.eid, streamId)
        client.api.stopWatching(url)
    }
}
