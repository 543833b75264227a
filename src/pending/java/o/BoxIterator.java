/*
 * Reads boxes from a DataSource one at a time and keeps one box of lookahead, so hasNext can read
 * ahead without losing a box. readNext hands back that buffered box before reading again. The EOF
 * sentinel marks exhaustion, after which hasNext always returns false. While the source can still
 * yield boxes, getBoxes returns a LazyBoxList backed by this iterator; otherwise it returns the
 * plain list. writeTo sends every box from getBoxes to a channel.
 */
package o;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class BoxIterator implements BoxContainer, Iterator, Closeable {
    // Sentinel marking that no further boxes can be read.
    private static final WritableBox EOF = new AbstractBox("eof ") {
        @Override
        protected final long contentSize() {
            return 0;
        }

        @Override
        protected final void writeContent(ByteBuffer byteBuffer) {

        }

        @Override
        protected final void parseContent(ByteBuffer byteBuffer) {

        }
    };
    public Sources.DataSource source;
    /**
     * Holds the box read ahead by hasNext, or EOF once reading failed or ended; null means nothing
     * is buffered.
     */
    private WritableBox peeked = null;
    /**
     * Copied from the source after each successful read; a negative value makes readNext treat the
     * source as exhausted.
     */
    private long position = 0;
    private List<WritableBox> boxes = new ArrayList<WritableBox>();
    private Sources.DataSource spareSource;

    static {
        ClassRegistry.register(BoxIterator.class);
    }

    @Override
    public Object next() {
        return readNext();
    }

    public final List<WritableBox> getBoxes() {
        if ((this.source != null) && (peeked != EOF))
            return new LazyBoxList<>(this.boxes, this);
        else
            return this.boxes;
    }

    protected final long getTotalSize() {
        long l = 0L;
        for (int i = 0; i < getBoxes().size(); i++) {
            l += boxes.get(i).getSize();

        }
        return l;
    }

    public final void add(WritableBox paramWritableBox) {
        if (paramWritableBox != null) {
            // Replaces the list with a copy before appending, so a list handed out earlier by
            // getBoxes is not modified.
            this.boxes = new ArrayList(getBoxes());
            boxes.add(paramWritableBox);
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        if (this.peeked == EOF)
            return false;
        if (this.peeked != null)
            return true;
        try {
            // The box read here stays in peeked, so the following next call returns it instead of
            // reading another.
            peeked = readNext();
            return true;
        } catch (NoSuchElementException e) {
            // Any NoSuchElementException from readNext, including wrapped read errors, ends
            // iteration for good.
            peeked = EOF;
        }
        return false;
    }

    private WritableBox readNext() {
        // EOF is excluded so the sentinel is never handed out as a box.
        if ((this.peeked != null) && (this.peeked != EOF)) {
            WritableBox localWritableBox = this.peeked;
            this.peeked = null;
            return localWritableBox;
        }
        if ((this.source == null) || (this.position < 0L)) {
            this.peeked = EOF;
            throw new NoSuchElementException();
        }
        try {
            // Reading the box and taking its position under the source's lock keeps the two
            // consistent with other code that locks the same source.
            synchronized (source) {
                WritableBox b = source.readBox();
                position = source.position();
                return b;
            }
        } catch (EOFException localEOFException) {
            throw new NoSuchElementException();
        } catch (IOException localIOException) {
            throw new NoSuchElementException();
        }
    }

    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(getClass().getSimpleName());
        localStringBuilder.append("[");
        // Uses boxes directly rather than getBoxes, so printing shows only boxes already held and
        // never reads from the source.
        for (int i = 0; i < this.boxes.size(); i++) {
            if (i > 0)
                localStringBuilder.append(";");
            localStringBuilder.append(this.boxes.get(i).toString());
        }
        localStringBuilder.append("]");
        return localStringBuilder.toString();
    }

    public final void writeTo(WritableByteChannel paramWritableByteChannel) throws IOException {
        Iterator localIterator = getBoxes().iterator();
        while (localIterator.hasNext())
            ((WritableBox) localIterator.next()).writeTo(paramWritableByteChannel);
    }

    public void close() throws IOException {
        // Requires source to be non-null.
        this.source.close();
    }


}
