/*
 * Declares a byte-writing contract that is both an okio Sink and a java.nio WritableByteChannel.
 * It exposes its internal Buffer alongside write, emit and flush operations.
 */
package o

import okio.Buffer
import okio.ByteString
import okio.Sink
import okio.Source
import java.io.IOException
import java.nio.channels.WritableByteChannel

/**
 * A sink that keeps a buffer internally.
 */
interface BufferedSink : Sink, WritableByteChannel {
    /**
     * Exposes the internal buffer, so callers can write into it directly and then push the bytes
     * onward with an emit call.
     */
    fun buffer(): Buffer

    @Throws(IOException::class)
    fun writeAll(source: Source): Long

    @Throws(IOException::class)
    fun emitCompleteSegments(): BufferedSink

    @Throws(IOException::class)
    override fun flush()
    /**
     * Every writer method returns a BufferedSink, so calls can be chained.
     */
    @Throws(IOException::class)
    fun writeDecimalLong(v: Long): BufferedSink
    @Throws(IOException::class)
    fun writeLong(v: Long): BufferedSink
    @Throws(IOException::class)
    fun emit(): BufferedSink
    @Throws(IOException::class)
    fun writeInt(i: Int): BufferedSink
    @Throws(IOException::class)
    fun write(byteString: ByteString): BufferedSink
    @Throws(IOException::class)
    fun write(source: ByteArray): BufferedSink
    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink
    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferedSink
    @Throws(IOException::class)
    fun writeByte(i: Int): BufferedSink
    @Throws(IOException::class)
    fun writeShort(i: Int): BufferedSink
}
