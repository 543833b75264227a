/*
 * Gives image decoding one interface over two kinds of source, an InputStream and a
 * ParcelFileDescriptor. Each of the three read operations (decode, type detection, orientation)
 * starts again from the beginning of the source, so callers can probe the header and then decode
 * in any order. The stream reader does this by resetting one shared buffered stream to its mark.
 * The descriptor reader rewinds the descriptor or hands the rewinder to a fresh helper reader.
 * Both pass their parser list and buffer pool to HeaderParserUtils, and only the stream reader
 * does anything in fixMarkLimit.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

interface ImageReader {

    Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException;

    ImageHeaderParser.ImageType getImageType() throws IOException;

    int getOrientation() throws IOException;

    void fixMarkLimit();

    /**
     * Every call goes through the same buffered stream inside the StreamRewinder, so every read
     * must reset first; otherwise bytes consumed by an earlier probe would be missing.
     */
    final class StreamImageReader implements ImageReader {
        private final List<ImageHeaderParser> parsers;
        private final BufferPool arrayPool;
        private final StreamRewinder wrapper;

        StreamImageReader(InputStream inputStream,
                List<ImageHeaderParser> list,
                BufferPool attenuationFactor) {
            // A null pool or parser list fails here with a NullPointerException carrying this
            // message; the same pool also backs the rewinder's buffer.
            arrayPool = Objects.requireNonNull(attenuationFactor, "Argument must not be null");
            parsers = Objects.requireNonNull(list, "Argument must not be null");
            wrapper = new StreamRewinder(inputStream, attenuationFactor);
        }

        @Override
        public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            StreamRewinder rewinder = wrapper;
            // reset returns to the marked position, so the decoder sees the header bytes that
            // getImageType or getOrientation may already have read.
            rewinder.bufferedStream.reset();
            return BitmapFactory.decodeStream(rewinder.bufferedStream, null, options);
        }

        @Override
        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            StreamRewinder rewinder = wrapper;
            rewinder.bufferedStream.reset();
            // The parsers are tried through HeaderParserUtils, which borrows scratch buffers from
            // the shared pool.
            return HeaderParserUtils.getType(parsers, rewinder.bufferedStream, arrayPool);
        }

        @Override
        public final int getOrientation() throws IOException {
            StreamRewinder rewinder = wrapper;
            rewinder.bufferedStream.reset();
            return HeaderParserUtils.getOrientation(parsers, rewinder.bufferedStream, arrayPool);
        }

        @Override
        public final void fixMarkLimit() {
            RecyclableBufferedInputStream stream = wrapper.bufferedStream;
            // Locking the stream's monitor keeps this field update from interleaving with other
            // code synchronized on the same stream.
            synchronized (stream) {
                // Widen the stream's limit to the full buffer length.
                stream.read = stream.AudioAttributesCompatParcelizer.length;
            }
        }
    }

    /**
     * Keeps no buffered stream; each call rewinds through the ParcelFileDescriptorRewinder, so
     * calls need no particular order.
     */
    final class DescriptorImageReader implements ImageReader {

        private final ParcelFileDescriptorRewinder rewinder;
        private final List<ImageHeaderParser> parsers;
        private final BufferPool arrayPool;

        DescriptorImageReader(ParcelFileDescriptor parcelFileDescriptor,
                List<ImageHeaderParser> list,
                BufferPool attenuationFactor) {
            arrayPool = Objects.requireNonNull(attenuationFactor, "Argument must not be null");
            parsers = Objects.requireNonNull(list, "Argument must not be null");
            rewinder = new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }

        @Override
        public final Bitmap decodeBitmap(BitmapFactory.Options options) throws IOException {
            // rewind() is called on the rewinder's inner object first, so decoding reads the
            // descriptor from its start.
            return BitmapFactory.decodeFileDescriptor(rewinder.AudioAttributesCompatParcelizer.rewind().getFileDescriptor(), null, options);
        }

        @Override
        public final ImageHeaderParser.ImageType getImageType() throws IOException {
            // A new DescriptorTypeReader is built on each call, so no reader position carries over
            // between calls.
            return HeaderParserUtils.getTypeFromReader(parsers, new DescriptorTypeReader(rewinder, arrayPool));
        }

        @Override
        public final int getOrientation() throws IOException {
            return HeaderParserUtils.getOrientationFromReader(parsers, new DescriptorOrientationReader(rewinder, arrayPool));
        }

        @Override
        public final void fixMarkLimit() {
        }
    }
}
