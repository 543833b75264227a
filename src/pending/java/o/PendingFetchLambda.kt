/*
 * Invoking it returns the event DAO's loadPending() result, unchanged.
 */
package o

class PendingFetchLambda(private val repository: EventRepository) {
    suspend operator fun invoke() = repository.database.eventDao().loadPending()
}
