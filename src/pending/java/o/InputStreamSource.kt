/*
 * Adapts a blocking InputStream to Source; each read copies at most the free space left in the
 * sink's tail segment, checking the timeout beforehand.
 */
package o

import java.io.IOException
import java.io.InputStream

internal class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {

    override fun read(sink: Buffer, byteCount: Long): Long {
        return try {
            if (byteCount == 0L) return 0L
            require(byteCount >= 0L) { "byteCount < 0: $byteCount" }

            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // Caps the copy at the room left in the 8192-byte segment: with limit 8000 and
            // byteCount 1000, 192 bytes are read.
            val maxToCopy = Math.min(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, an empty tail segment is unlinked from the sink and returned
                // to the pool.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }

            tail.limit += bytesRead
            sink.size += bytesRead.toLong()
            bytesRead.toLong()
        } catch (e: AssertionError) {
            // Assertion errors that isIoAssertionError recognises are rethrown as IOException; all
            // others propagate unchanged.
            if (e.isIoAssertionError()) throw IOException(e) else throw e
        }
    }

    override fun close() = input.close()

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}
