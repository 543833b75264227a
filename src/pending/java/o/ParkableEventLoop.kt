package o

import java.util.concurrent.locks.LockSupport

public abstract class ParkableEventLoop : EventLoop() {
    protected abstract fun currentOwnerThread(): Thread

    // Wakes the owner thread when called from another thread and no parking delegate is installed.
    protected fun unparkIfNeeded() {
        val thread = currentOwnerThread()
        // There is no unpark when the caller is the owner thread itself, or when a parking
        // delegate is set.
        if (Thread.currentThread() != thread && ParkingSupport.delegate == null) {
            LockSupport.unpark(thread)
        }
    }
}
