/*
 * Boxes made by the constructor are parsed and dirty and are written from their fields; a box with
 * raw data writes that data unchanged until parseDetails turns it into fields. getSize and writeTo
 * follow the same state: dirty content is written through writeContent plus any trailer, clean raw
 * data is copied after a fresh header, and an unparsed box contributes only a header. Headers
 * carry a 32-bit total size, or the value 1 followed by a 64-bit size, and uuid boxes add 16
 * user-type bytes.
 */
package common;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * Base for a box with a four-character type, an optional user type and content that is parsed
 * on demand by {@link #parseDetails()}.
 */
public abstract class AbstractBox implements WritableBox {

    private static BoxLogger log = BoxLogger.getLogger(AbstractBox.class);

    private String type;
    private byte[] userType;

    private long size = -1;
    private ByteSources.ChannelSource dataSource;
    private ByteBuffer data;
    private ByteBuffer trailer = null;
    private boolean parsed;
    public boolean dirty;

    public AbstractBox(String type) {
        this.type = type;
        this.parsed = true;
        this.dirty = true;
    }

    @Override
    public final void writeTo(WritableByteChannel writableByteChannel) throws IOException {
        if (parsed) {
            if (dirty) {
                // One buffer sized by getSize holds header, content and trailer so they go out in
                // a single write.
                ByteBuffer bb = ByteBuffer.allocate(BufferAllocator.DEFAULT.sizeOf(getSize()));
                writeHeader(bb);
                writeContent(bb);
                if (trailer != null) {
                    // Rewinding copies the whole trailer even if an earlier write moved its
                    // position.
                    trailer.rewind();
                    while (trailer.remaining() > 0) {
                        bb.put(trailer);
                    }
                }
                writableByteChannel.write((ByteBuffer) bb.rewind());

            } else {
                // Header only: 8 bytes, 16 with a 64-bit size, plus 16 for a uuid user type; the
                // raw data follows separately.
                ByteBuffer bb = ByteBuffer.allocate((isSmallSize() ? 8 : 16) + ("uuid".equals(type) ? 16 : 0));
                writeHeader(bb);
                writableByteChannel.write((ByteBuffer) bb.rewind());
                writableByteChannel.write((ByteBuffer) this.data.position(0));
            }
        } else {
            ByteBuffer bb = ByteBuffer.allocate((isSmallSize() ? 8 : 16) + ("uuid".equals(type) ? 16 : 0));
            writeHeader(bb);
            writableByteChannel.write((ByteBuffer) bb.rewind());
        }
    }

    /**
     * Maps the box's data if that has not happened yet and parses its content; bytes left over
     * after parsing are kept as trailer.
     */
    public final synchronized void parseDetails() {
        if (!parsed) {
            try {
                log.debug("mem mapping " + type);
                // The method declares no IOException, so a mapping failure is rethrown unchecked.
                data = dataSource.map();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            parsed = true;
        }
        log.debug("parsing details of " + type);
        ByteBuffer content = data;
        if (content != null) {
            // Parsed fields now hold the content, so later writes must serialize them instead of
            // copying raw data.
            dirty = true;
            content.rewind();
            parseContent(content);
            if (content.remaining() > 0) {
                // Bytes the subclass did not consume are kept and written after the content, and
                // getSize counts them.
                trailer = content.slice();
            }
            data = null;
        }
    }

    @Override
    public final long getSize() {
        long s;
        if (parsed) {
            if (dirty) {
                s = getContentSize();
            } else {
                s = data != null ? data.limit() : 0;
            }
        } else {
            s = size;
        }
        // Content of 100 bytes in a plain box with no trailer gives 108; content of 2^32 - 8 or
        // more adds 8 bytes for the 64-bit size field.
        long t = s + 8 + (s >= (1L << 32) - 8 ? 8 : 0)
                + ("uuid".equals(type) ? 16 : 0)
                + ((trailer != null) ? trailer.limit() : 0);
        return t;
    }

    protected abstract void writeContent(ByteBuffer bb);

    protected abstract long getContentSize();

    protected abstract void parseContent(ByteBuffer content);

    private boolean isSmallSize() {
        long baseSize = 8 + ("uuid".equals(type) ? 16 : 0);
        if (parsed) {
            if (dirty) {
                return getContentSize() + ((trailer != null) ? trailer.limit() : 0) + baseSize < (1L << 32);
            } else {
                return data.limit() + baseSize < (1L << 32);
            }
        } else {
            return size + baseSize < (1L << 32);
        }
    }

    private void writeHeader(ByteBuffer writeFrom) {

        // The small form writes the total size then the four type bytes; the large form writes 1
        // in the size slot to signal the 64-bit size that follows the type.
        if (isSmallSize()) {
            writeFrom.putInt((int) getSize());
            writeFrom.put(FourCc.toBytes(type));
        } else {
            writeFrom.putInt(1);
            writeFrom.put(FourCc.toBytes(type));
            writeFrom.putLong(getSize());
        }
        if ("uuid".equals(type)) {
            writeFrom.put(userType);
        }
    }

}
