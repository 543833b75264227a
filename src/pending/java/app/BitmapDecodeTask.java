/*
 * Decodes the bytes of an ImageSource into a Bitmap when called, and reports a failed decode as an
 * IOException.
 */
package app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.concurrent.Callable;

final class BitmapDecodeTask
implements Callable {
    private final ImageSource source;

    BitmapDecodeTask(ImageSource source) {
        this.source = source;
    }

    @Override
    public final Object call() throws IOException {
        ImageSource source = this.source;
        byte[] bytes = source.getBytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // BitmapFactory returns null for bytes it cannot decode.
        if (bitmap == null) {
            String sb = String.valueOf(source.name);
            // The capacity of 24 is the length of "Failed to decode image: ", plus the length of
            // the name.
            throw new IOException(new StringBuilder(24 + String.valueOf(sb).length()).append("Failed to decode image: ").append(sb).toString());
        }
        return bitmap;
    }
}
