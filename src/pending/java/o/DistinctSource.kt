package o

// Forwards only values whose key differs from the key of the previously forwarded value.
internal class DistinctSource<T>(private val upstream: Source<T>, val keySelector: (T) -> Any?, val areEquivalent: (Any?, Any?) -> Boolean) : Source<T> {
    override suspend fun collect(collector: Collector<T>) {
        // The sentinel lets the first value through even when its key is null.
        var last: Any? = TypeHandler.NotSet
        upstream.collect(object : Collector<T> {
            override suspend fun emit(value: T) {
                val key = keySelector(value)
                // Keys are compared only with the last forwarded key, not with every earlier one.
                if (last === TypeHandler.NotSet || !areEquivalent(last, key)) {
                    last = key
                    collector.emit(value)
                }
            }
        })
    }
}
