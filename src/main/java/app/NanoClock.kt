/*
 * Reads elapsed time from System.nanoTime, a monotonic counter, not wall-clock time.
 */
package app

internal object NanoClock : Clock() {
    override fun nanoTime(): Long {
        return System.nanoTime()
    }
}
