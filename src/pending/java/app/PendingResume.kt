/*
 * Slot holding one collector index taken from a SlotOwner plus an optional waiting continuation;
 * an index of -1 marks it free.
 */
package app

import kotlin.coroutines.Continuation

internal class PendingResume : CollectorSlot() {
    @JvmField
    var continuation: Continuation<Unit>? = null
    @JvmField
    var index: Long = -1

    override fun tryAllocate(owner: Any?): Boolean {
        if (index >= 0) return false
        index = (owner as SlotOwner).newCollectorIndex.also { index ->
            if (index < owner.minCollectorIndex) {
                owner.minCollectorIndex = index
            }
        }
        return true
    }

    override fun free(owner: Any?): Array<Continuation<*>?> {
        DebugAssertions.check()
        owner as SlotOwner

        // The old index is kept so the owner can release it after the slot is reset.
        val oldIndex = index
        index = -1
        this.continuation = null
        return owner.releaseIndex(oldIndex)
    }
}
