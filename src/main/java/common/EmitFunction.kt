package common

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector as Collector

/**
 * [Collector.emit] as a plain three-argument function taking the collector,
 * the value and the continuation.
 */
@Suppress("UNCHECKED_CAST")
val emitFunction: Function3<Collector<Any?>, Any?, Continuation<Unit>, Any?> =
    Collector<Any?>::emit as Function3<Collector<Any?>, Any?, Continuation<Unit>, Any?>
