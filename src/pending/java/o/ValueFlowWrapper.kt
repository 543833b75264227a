/*
 * Exposes a source flow as Strings by wrapping each collector in StringValueCollector.
 */
package o

class ValueFlowWrapper(
    private val source: ValueFlow<*>) : ValueFlow<String> {

    override suspend fun collect(collector: ValueCollector<String>) {
        source.collect(StringValueCollector(collector))
    }
}
