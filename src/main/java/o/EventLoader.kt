package o

/**
 * Loads the data of the event with the given activation code anew (EventDataUpdater's report).
 * The first commit's event-load steps (pending o/SessionBootstrapTask.kt and o/SessionLoader.kt:
 * node info, session, user and bootstrap fetches) are not in the build yet, so report can only
 * say so, through the error callback; onLoaded is not called.
 */
class EventLoader {
    fun report(actCode: String, onError: (Throwable, Int?) -> Unit, onLoaded: () -> Unit) {
        onError(UnsupportedOperationException("loading event $actCode: event-load steps not in the build"), null)
    }
}
