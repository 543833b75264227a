/*
 * Invoking it deletes the event matching its key through the event DAO.
 */
package o

class KeyedLookupLambda(private val repository: EventRepository, private val key: String) {
    suspend operator fun invoke() {
        repository.database.eventDao().deleteEvent(key)
    }
}
