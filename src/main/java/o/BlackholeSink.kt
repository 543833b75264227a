/*
 * An okio Sink that discards all written data by skipping those bytes from the source buffer.
 */
package o

import okio.Buffer
import okio.Sink
import okio.Timeout

internal class BlackholeSink : Sink {
    override fun write(source: Buffer, byteCount: Long) = source.skip(byteCount)
    override fun flush() {}
    override fun timeout() = Timeout.NONE
    override fun close() {}
}
