package o

class ListFetchLambda(private val repository: EventRepository) {
    /**
     * A null result from loadAll becomes an empty list, so callers never get null.
     */
    suspend operator fun invoke() = repository.database.eventDao().loadAll() ?: emptyList<Any>()
}
