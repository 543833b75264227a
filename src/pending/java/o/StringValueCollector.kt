package o

// Forwards the cached response JSON downstream, skipping entries that have none.
class StringValueCollector(
    private val downstream: ValueCollector<String>) : ValueCollector<Any?> {
    /**
     * Null values and null JSON are dropped, and other value types fail the cast.
     */
    override suspend fun emit(value: Any?) {
        (value as DBCachedResponse?)?.responseJson?.let { downstream.emit( it ) }
    }
}
