/*
 * A collector whose every emit throws the stored error, whatever the value.
 */
package app

import kotlinx.coroutines.flow.FlowCollector as ValueCollector


class ThrowingCollector(
    @JvmField val error: Throwable
) : ValueCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw error
    }
}
