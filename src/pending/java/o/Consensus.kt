/*
 * Lets concurrent callers agree on one decision: the first result stored into _consensus by a
 * compare-and-set wins, and later callers read that stored value. RemoteActionCompatParcelizer
 * computes a candidate with createResult only while no decision exists, then passes the winning
 * result to complete.
 */
package o

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class Consensus<T>:getFieldName() {
    @Volatile
    @JvmField
    var _consensus:Any? = ConsensusMarkers.NO_DECISION

    abstract fun createResult(value:T):Any?

    abstract fun complete(value:T, result:Any?)

    final override fun read():Consensus<*> = this

    @Suppress("UNCHECKED_CAST")
    final override fun RemoteActionCompatParcelizer(value:Any?):Any? {
        var result = _consensus

        if(result === ConsensusMarkers.NO_DECISION) result = decide(createResult(value as T))

        complete(value as T, result)

        return result
    }

    fun decide(result:Any?):Any? {
        canOverrideAccessModifiers.read()

        val current = _consensus

        if(current !== ConsensusMarkers.NO_DECISION) return current

        // If the compare-and-set loses, another thread has already decided, so its stored value is
        // returned instead of this candidate.
        return if(consensusUpdater.compareAndSet(this, ConsensusMarkers.NO_DECISION, result)) result else _consensus
    }

    open fun size():Long = 0L

    companion object {
        private val consensusUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Consensus::class.java, Any::class.java, "_consensus")
    }
}
