/*
 * Decodes a ByteBuffer holding a GIF into a drawable resource for the image-loading pipeline.
 * handles() accepts a buffer only when GIF decoding is not disabled in the options and the header
 * parsers report the GIF type. decode() borrows a header parser from a shared pool, parses the
 * logical screen header and the frames, and returns the parser to the pool in a finally block.
 * From the parsed header and the requested size it picks a power-of-two sample size and a bitmap
 * config, builds a StandardGifDecoder and wraps its first frame in a GifDrawable. It returns null
 * when the header has an error status, no frames were found, or the first frame comes back null.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;

public final class BufferGifDecoder implements ResourceDecoder {
    /**
     * Static instances shared by every decoder built through the public constructor, so all of
     * them draw parsers from one pool.
     */
    private static final ParserFactory PARSER_FACTORY = new ParserFactory();
    private static final ParserPool PARSER_POOL = new ParserPool();
    private final Context appContext;
    private final List<ImageHeaderParser> parsers;
    /**
     * Built from the bitmap and array pools and handed to each StandardGifDecoder this instance
     * creates.
     */
    private final GifDecoders.BitmapProvider sizeHelper;
    private final ParserPool parserPool;

    public BufferGifDecoder(Context context, List<ImageHeaderParser> list, BitmapPool bitmapPool,
                              ArrayPool arrayPool) {
        this(context, list, bitmapPool, arrayPool, PARSER_POOL, PARSER_FACTORY);
    }

    private BufferGifDecoder(Context context, List<ImageHeaderParser> list, BitmapPool bitmapPool, ArrayPool arrayPool, ParserPool parserPool, ParserFactory parserFactory) {
        // Holds the application context, so the drawables built later do not keep the caller's
        // context alive.
        this.appContext = context.getApplicationContext();
        this.parsers = list;
        this.sizeHelper = new GifDecoders.BitmapProvider(bitmapPool, arrayPool);
        this.parserPool = parserPool;
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions options) throws IOException {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        Option option = GifOptions.decodeDisabled;
        // An explicit value in the options wins, otherwise the option's default applies; a true
        // value disables GIF handling and the method returns false.
        if (!(Boolean) (options.values.containsKey(option)
            ? options.values.get(option)
            : option.defaultValue)) {
            List<ImageHeaderParser> list = this.parsers;
            // A null buffer counts as UNKNOWN, so it is not handled.
            if ((byteBuffer == null ? ImageHeaderParser.ImageType.UNKNOWN
                : ImageHeaderParsers.getType(list,
                    new ByteBufferTypeReader(byteBuffer)))
                == com.bumptech.glide.load.ImageHeaderParser.ImageType.GIF) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Resource decode(Object obj, int width, int height,
                                                                             DecodeOptions options) throws IOException {
        return this.decodeWithPool((ByteBuffer) obj, width, height, options);
    }

    static final class ParserFactory {
    }

    static final class ParserPool {
        /**
         * Idle parsers; every poll and offer happens while holding this pool's lock, here and in
         * decodeWithPool.
         */
        final Queue<GifHeaderParser> pool = BitmapSizer.createQueue(0);

        ParserPool() {
        }

        final GifHeaderParser obtain(ByteBuffer byteBuffer) {
            GifHeaderParser parser;
            synchronized (this) {
                // Reuses an idle parser when there is one, otherwise creates one; either way all
                // parse state is reset below, so nothing carries over from the previous buffer.
                parser = this.pool.poll();
                if (parser == null) {
                    parser = new GifHeaderParser();
                }
                parser.rawData = null;
                Arrays.fill(parser.block, (byte) 0);
                parser.header = new GifData.Header();
                parser.blockSize = 0;
                // A read-only view shares the bytes but keeps its own position, so parsing from
                // offset 0 does not move the caller's buffer; little-endian order matches the GIF
                // format's multi-byte fields.
                parser.rawData = byteBuffer.asReadOnlyBuffer();
                ((Buffer) parser.rawData).position(0);
                parser.rawData.order(ByteOrder.LITTLE_ENDIAN);
            }
            return parser;
        }
    }

    private GifDrawableResource decodeWithPool(ByteBuffer byteBuffer, int width, int height, DecodeOptions options) {
        GifHeaderParser parser = this.parserPool.obtain(byteBuffer);
        try {
            return decodeWithParser(byteBuffer, width, height, parser, options);
        } finally {
            // Clearing rawData and the header before pooling drops the references to this buffer
            // and its parse results while the parser sits idle.
            synchronized (this.parserPool) {
                parser.rawData = null;
                parser.header = null;
                parserPool.pool.offer(parser);
            }
        }
    }

    private GifDrawableResource decodeWithParser(ByteBuffer byteBuffer, int width, int height,
                                                                   GifHeaderParser parser, DecodeOptions options) {
        long startTime = LogTime.now();
        try {
            boolean condition;
            GifData.Header header;
            if (parser.rawData == null) {
                throw new IllegalStateException("You must call setData() before parseHeader()");
            }
            // A nonzero status is an error flag, so that header is taken as it is without
            // reparsing and is rejected by the frame-count check below.
            if (parser.header.status != 0) {
                condition = true;
            } else {
                condition = false;
            }
            if (condition) {
                header = parser.header;
            } else {
                StringBuilder str = new StringBuilder();
                // Reads the 6-byte signature and version, such as GIF89a; only the GIF prefix is
                // checked, so the version is not validated.
                for (int i = 0; i < 6; i++) {
                    str.append((char) parser.read());
                }
                if (!str.toString().startsWith("GIF")) {
                    parser.header.status = 1;
                } else {
                    // Logical screen width and height, each read as a 16-bit little-endian value
                    // because of the byte order set in obtain.
                    parser.header.width = parser.rawData.getShort();
                    parser.header.height = parser.rawData.getShort();
                    int packed = parser.read();
                    parser.header.hasColorTable = (packed & 128) != 0;
                    // The low three bits give the table size as 2^(n+1): bits 111 (7) give 2^8 =
                    // 256 entries, and bits 000 give 2.
                    parser.header.colorTableSize = (int) Math.pow(2.0d, (double) ((packed & 7) + 1));
                    parser.header.backgroundIndex = parser.read();
                    // Pixel aspect ratio byte, read only to step past it.
                    parser.read();
                    if (parser.header.hasColorTable) {
                        if (parser.header.status == 0) {
                            condition = true;
                        } else {
                            condition = false;
                        }
                        if (condition) {
                            parser.header.colorTable = parser.readColorTable(parser.header.colorTableSize);
                            // The background colour is looked up in the table just read, using the
                            // index from the header.
                            parser.header.backgroundColor = parser.header.colorTable[parser.header.backgroundIndex];
                        }
                    }
                }
                if (parser.header.status == 0) {
                    // Frames are read only after a valid header; a negative frame count is turned
                    // into an error status.
                    parser.readFrames();
                    if (parser.header.frameCount < 0) {
                        parser.header.status = 1;
                    }
                }
                header = parser.header;
            }
            // Rejects an error status or an image with no frames and returns null to the pipeline.
            if (header.frameCount <= 0 || header.status != 0) {
                return null;
            }
            Object obj;
            int min;
            int sampleSize;
            GifDrawableResource result;
            Option option = GifOptions.decodeFormat;
            if (options.values.containsKey(option)) {
                obj = options.values.get(option);
            } else {
                obj = option.defaultValue;
            }
            // Only PREFER_RGB_565 selects RGB_565; any other format, including the default, gives
            // ARGB_8888.
            if (obj == com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565) {
                obj = Bitmap.Config.RGB_565;
            } else {
                obj = Bitmap.Config.ARGB_8888;
            }
            // The sample size is the largest power of two not above the smaller source-to-target
            // ratio: 800x600 into 200x150 gives min(4, 4) = 4, and 600x600 into 100x100 gives 6,
            // which rounds down to 4. A target larger than the image makes the integer ratio 0,
            // and max turns that into 1.
            min = Math.min(header.height / height, header.width / width);
            sampleSize = Math.max(1, min != 0 ? Integer.highestOneBit(min) : 0);
            if (Log.isLoggable("BufferGifDecoder", 2) && sampleSize > 1) {
                int frameWidth = header.width;
                int frameHeight = header.height;
            }
            GifDecoder decoder = new StandardGifDecoder(sizeHelper, header, byteBuffer, sampleSize);
            decoder.setBitmapConfig((Bitmap.Config) obj);
            // advance() moves to the first frame before getNextFrame() renders it, and that bitmap
            // becomes the drawable's first frame.
            decoder.advance();
            obj = decoder.getNextFrame();
            if (obj == null) {
                result = null;
            } else {
                GifDrawableResource resource = new GifDrawableResource(new GifDrawable(appContext, decoder, FrameTransformation.getInstance(), width, height, (Bitmap) obj));
                return resource;
            }
            return result;
        } finally {
            // The elapsed time is computed only when verbose logging is enabled for this tag.
            if (Log.isLoggable("BufferGifDecoder", 2)) {
                LogTime.elapsedMillis(startTime);
            }
        }
    }
}
