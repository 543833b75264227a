/*
 * Invoking it returns whatever the event DAO's load() yields.
 */
package o

class NoArgFetchLambda(private val repository: EventRepository) {
    suspend operator fun invoke() = repository.database.eventDao().load()
}
