package o

class ListFetchLambda(private val repository: EventRepository) {
    /**
     * A null result from fetchAllEvents becomes an empty list, so callers never get null.
     */
    suspend operator fun invoke() = repository.database.eventDao().fetchAllEvents() ?: emptyList<Any>()
}
