/*
 * Wraps a stream so that, after mark(readLimit), reads, skips and available() stay within the
 * bytes that reset() can still rewind. Each read or skip first caps its request through
 * getBytesToRead, then takes the bytes really consumed off markBytesLeft. Once that count reaches
 * zero, reads report end of stream and skip returns 0. reset() removes the limit until the next
 * mark().
 */
package o;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class RecordingInputStream extends FilterInputStream {
    // Bytes that may still be read after mark(); Integer.MIN_VALUE means no mark is set
    private int markBytesLeft = Integer.MIN_VALUE;

    public RecordingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markBytesLeft = readLimit;
    }

    @Override
    public final int read() throws IOException {
        long bytesToRead = getBytesToRead(1);
        if (bytesToRead == -1) {
            return -1;
        }
        int read = super.read();
        int i = this.markBytesLeft;
        if (i != Integer.MIN_VALUE) {
            // Takes off the one byte that was requested.
            this.markBytesLeft = (int) (((long) i) - bytesToRead);
        }
        return read;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // After mark(10) and 7 single-byte reads, a request for 5 is cut to 3. Once those 3 are
        // read, markBytesLeft is 0 and the next read returns -1.
        int bytesToRead = (int) getBytesToRead((long) length);
        if (bytesToRead == -1) {
            return -1;
        }
        int read = super.read(buffer, offset, bytesToRead);
        long readCount = (long) read;
        int i = this.markBytesLeft;
        // A -1 from the wrapped stream means end of stream, so the count is left as it was.
        if (!(i == Integer.MIN_VALUE || readCount == -1)) {
            this.markBytesLeft = (int) (((long) i) - readCount);
        }
        return read;
    }

    @Override
    public final synchronized void reset() throws IOException {
        super.reset();
        this.markBytesLeft = Integer.MIN_VALUE;
    }

    @Override
    public final long skip(long count) throws IOException {
        long bytesToSkip = getBytesToRead(count);
        if (bytesToSkip == -1) {
            return 0;
        }
        long skip = super.skip(bytesToSkip);
        int i = this.markBytesLeft;
        if (!(i == Integer.MIN_VALUE || skip == -1)) {
            this.markBytesLeft = (int) (((long) i) - skip);
        }
        return skip;
    }

    @Override
    public final int available() throws IOException {
        int i = this.markBytesLeft;
        // Never reports more bytes than the mark limit still allows.
        return i == Integer.MIN_VALUE ? super.available() : Math.min(i, super.available());
    }

    // Caps the request to the bytes left since mark(); -1 once none are left
    private long getBytesToRead(long requested) {
        int i = this.markBytesLeft;
        // Zero bytes left stands for end of stream. The callers turn it into -1 for reads and 0
        // for skip.
        if (i == 0) {
            return -1;
        }
        if (i != Integer.MIN_VALUE) {
            long limit = (long) i;
            if (requested > limit) {
                return limit;
            }
        }
        return requested;
    }
}
