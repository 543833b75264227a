package o

import kotlin.concurrent.getOrSet

object ThreadLocalLoop {
    private val threadLocal: ThreadLocal<ThreadLoop> = ThreadLocal()

    // Creates and stores a blocking loop for the calling thread on first use
    @JvmStatic fun current(): ThreadLoop {
        return threadLocal.getOrSet { BlockingThreadLoop(Thread.currentThread()) }
    }

    @JvmStatic fun peek(): ThreadLoop? {
        return threadLocal.get()
    }

    @JvmStatic fun clear() {
        threadLocal.set(null)
    }

    @JvmStatic fun set(fileReader: ThreadLoop) {
        threadLocal.set(fileReader)
    }
}
