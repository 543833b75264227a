/*
 * Transcodes a held Bitmap into compressed bytes, JPEG by default. transcode compresses into an
 * in-memory stream, recycles the source holder, and wraps the bytes in a new holder.
 */
package o;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapEncoder implements Transcoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapEncoder() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private BitmapEncoder(Bitmap.CompressFormat compressFormat) {
        this.format = compressFormat;
        this.quality = 100;
    }

    @Override
    public final ResourceHolder<byte[]> transcode(ResourceHolder<Bitmap> resource, DecodeOptions decodeOptions) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resource.get().compress(this.format, 100, byteArrayOutputStream);
        // The source holder is recycled after compression, so callers must not use it after
        // transcode returns.
        resource.recycle();
        return new ByteArrayHolder(byteArrayOutputStream.toByteArray());
    }
}
