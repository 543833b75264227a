/*
 * Passes an already decoded Bitmap through the decoder interface. handles accepts every source,
 * and decode casts the source to Bitmap and wraps it, ignoring width, height and options.
 */
package o;

import android.graphics.Bitmap;

import java.io.IOException;

public final class BitmapDecoder implements DataDecoder {

    static final class BitmapResource implements DecodedResource {
        private final Bitmap bitmap;

        BitmapResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public final Class<Bitmap> getResourceClass() {
            return Bitmap.class;
        }

        @Override
        public final Object get() {
            return this.bitmap;
        }

        @Override
        public final int getSize() {
            return BitmapSizer.getByteSize(this.bitmap);
        }

        /**
         * Does nothing, so the wrapped bitmap is not released here.
         */
        @Override
        public final void recycle() {
        }
    }

    @Override
    public final boolean handles(Object source, DecodeOptions decodeOptions) throws IOException {
        return true;
    }

    @Override
    public final DecodedResource decode(Object source, int width, int height, DecodeOptions decodeOptions) throws IOException {
        return new BitmapResource((Bitmap) source);
    }
}
