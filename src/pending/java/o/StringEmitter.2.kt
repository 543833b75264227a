/*
 * Unwraps nullable string holders and forwards only their non-null text to the downstream string
 * collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringEmitter(
    private val downstream: FlowCollector<String>
) : FlowCollector<StringHolder?> {

    override suspend fun emit(value: StringHolder?) {
        val s: StringHolder? = value

        // A null holder and a holder whose text is null both give null here.
        val string = s
            ?.text

        // holders without text are skipped
        if (string != null) {
            downstream.emit(string)
        }
    }
}
