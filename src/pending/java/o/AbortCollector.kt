package o

import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlin.jvm.internal.Ref

// Keeps the emitted value and stops the flow right after it.
class AbortCollector(private val result: Ref.ObjectRef<Any?>) : ValueCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The value is stored before throwing so it survives the abort.
        result.element = value
        // Passing this as the owner lets the matching catch recognise its own abort.
        throw AbortFlowException(this)
    }

}
