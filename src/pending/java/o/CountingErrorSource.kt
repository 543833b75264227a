package o

import kotlin.jvm.internal.Ref

/**
 * Wraps an [ErrorSource], handing each collection a [CountingErrorCollector] with a fresh shared counter.
 */
public class CountingErrorSource(private val source: ErrorSource) : ErrorSource {
    override suspend fun collect(collector: ErrorCollector) {
        // A new counter per collect call, so counts never carry between collections.
        val errorCount = Ref.IntRef()
        source.collect(CountingErrorCollector(collector, errorCount))
    }
}
