package o

import java.io.IOException
import java.util.zip.Deflater

/**
 * A sink that uses DEFLATE to write compressed data to another sink.
 *
 * ## Sync Flush
 *
 * Each call to [flush] immediately compresses all bytes written so far and
 * transmits them to the underlying sink.
 */
class DeflaterSink private constructor(
    private val sink: BufferedSink,
    private val deflater: Deflater
) : Sink {
    private var closed = false

    constructor(sink: Sink, deflater: Deflater) : this(RealBufferedSink(sink), deflater)

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        // Rejects a negative byteCount or one larger than source.size.
        Util.checkOffsetAndCount(source.size, 0, byteCount)

        var bytesToWrite = byteCount
        while (bytesToWrite > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // Deflates one segment per pass. For example, byteCount 10000 with 8192 readable in
            // the head takes 8192 first, then 1808.
            val toDeflate = minOf(bytesToWrite, (head.limit - head.pos).toLong()).toInt()
            // deflate(false) returns only once the deflater needs input, so this range is fully
            // consumed before the segment is advanced and recycled.
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            deflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            bytesToWrite -= toDeflate
        }
    }

    @Throws(IOException::class)
    private fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer()
        while (true) {
            // Output goes into the free space after limit in the tail segment.
            val s = buffer.writableSegment(1)
            val deflated: Int
            if (syncFlush) {
                deflated = deflater.deflate(
                    s.data, s.limit, 8192 - s.limit,
                    Deflater.SYNC_FLUSH
                )
            } else {
                deflated = deflater.deflate(
                    s.data, s.limit,
                    8192 - s.limit
                )
            }
            // The loop keeps going while output is produced and stops only once the deflater asks
            // for more input.
            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                // A segment taken for output but left empty is returned to the pool, so the buffer
                // keeps no empty segment.
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }
                return
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        // Sync-flushes pending compressed bytes into the buffer before flushing the sink, so
        // everything written so far reaches it.
        deflate(true)
        sink.flush()
    }

    @Throws(IOException::class)
    override fun close() {
        // Closing a second time does nothing.
        if (closed) return

        // Emit deflated data to the underlying sink. If this fails, we'll
        // still need to close the deflater and the sink.
        var thrown: Throwable? = null
        try {
            // finish makes the deflater emit all remaining output.
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // Marked closed even when an error is rethrown, so a later close never ends the deflater
        // twice.
        closed = true
        if (thrown != null) throw thrown
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun toString() = "DeflaterSink($sink)"
}
