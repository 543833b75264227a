/*
 * Keeps the shared state markers and the two prebuilt LockState values, and creates
 * SuspendLockImpl locks. Each getter returns the same instance on every call. newLock() starts
 * unlocked, while newLock(locked) takes the initial state.
 */
package app

object LockStates {
    init {
        Marker("LOCK_FAIL")
    }

    private val unlockFail = Marker("UNLOCK_FAIL")

    private val unlocked = Marker("UNLOCKED")
    private val locked = Marker("LOCKED")

    private val lockedParent = LockState(locked)
    private val unlockedParent = LockState(unlocked)

    @JvmStatic
    fun lockedMarker(): Marker {
        return locked
    }

    @JvmStatic
    fun unlockedMarker(): Marker {
        return unlocked
    }

    @JvmStatic
    fun unlockedState(): LockState {
        return unlockedParent
    }

    @JvmStatic
    fun lockedState(): LockState {
        return lockedParent
    }

    @JvmStatic
    fun unlockFailMarker(): Marker {
        return unlockFail
    }

    @JvmStatic
    fun newLock(): SuspendLock {
        return SuspendLockImpl(false)
    }

    @JvmStatic
    fun newLock(locked: Boolean): SuspendLock {
        return SuspendLockImpl(locked)
    }
}
