package o

/** What is known of a captured frame: when it was taken. */
interface FrameInfo {
    fun getTimestamp(): Long
}
