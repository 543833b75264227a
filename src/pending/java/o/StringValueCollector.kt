package o

// Forwards the cached response JSON downstream, skipping entries that have none.
class StringValueCollector(
    private val downstream: ValueCollector) : ValueCollector {
    /**
     * Null values and null JSON are dropped, and other value types fail the cast.
     */
    override suspend fun <T> emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let { downstream.emit( it ) }
    }
}
