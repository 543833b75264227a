/*
 * Coroutine context element holding a numeric id that renames the current thread while the
 * coroutine runs and puts the old name back afterwards. updateThreadContext returns the previous
 * thread name, which restoreThreadContext must receive back as its state.
 */
package common

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineIdElement(val id: Long): AbstractCoroutineContextElement(Key), ThreadContextHook {

    companion object Key : CoroutineContext.Key<CoroutineIdElement>

    override fun restoreThreadContext(oldState: Any?) {
        val oldState = oldState as String // the saved state is the previous thread name
        Thread.currentThread().name = oldState // restore original thread name
    }

    override fun toString(): String = "CoroutineId($id)"


    override fun updateThreadContext(readLine: CoroutineContext): String {
        val name = readLine[CoroutineNameElement]?.name ?: "coroutine"
        val curName = Thread.currentThread().name
        // Only the part before the last " @" is kept, so for "pool-1 @old#2" with no name element
        // and id 5 the result is "pool-1 @coroutine#5".
        val end = curName.lastIndexOf(" @")
        val endCoroutineId = if (end >= 0) end else curName.length //index to trim at
        val coroutineName = name + '#' + id
        val newThreadName = buildString(name.length + endCoroutineId + 10) {
            append(curName, 0, endCoroutineId)
            append(" @")
            append(coroutineName)
        }
        Thread.currentThread().name = newThreadName
        return curName
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is CoroutineIdElement && id == other.id)
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into 32 bits; equal ids give equal hashes, matching equals.
        return (id xor (id ushr 32)).toInt()
    }
}
