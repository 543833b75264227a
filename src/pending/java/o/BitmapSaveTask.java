/*
 * Writes a bitmap to a file using the given compression format and quality, then returns a save
 * result built from the file's shared URI. When a path is given, the file is resolved from it.
 * Otherwise a uniquely named file with a format-matching extension is created in the shared
 * directory.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class BitmapSaveTask implements Callable {
    private Bitmap bitmap;
    private Context context;
    private Bitmap.CompressFormat format;
    private String path;
    private int quality;

    @Override
    public final Object call() throws IOException {
        String path = this.path;
        Context context = this.context;
        Bitmap.CompressFormat compressFormat = this.format;
        Bitmap bitmap = this.bitmap;
        int quality = this.quality;
        File file;
        if (path != null) {
            file = StoragePaths.resolveFile(context, path);
        } else {
            // PNG maps to .png and WEBP to .webp; every other format, JPEG included, falls back to
            // .jpg.
            String extension = compressFormat == Bitmap.CompressFormat.PNG ? ".png"
                    : compressFormat == Bitmap.CompressFormat.WEBP ? ".webp" : ".jpg";
            File directory = SharedFiles.getDirectory(context);
            // createTempFile throws if the directory does not exist, so the directory is created
            // first.
            directory.mkdirs();
            // Only reserves a unique name; the bitmap is written to it below.
            file = File.createTempFile("bitmap_", extension, directory);
            file.delete();
        }
        // try-with-resources flushes and closes the buffered stream even if compress throws.
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(compressFormat, quality, outputStream);
        }
        return SaveResult.of(SharedFiles.getUri(context, file));
    }

    /**
     * str is the optional target path, where null selects a generated file, and i is the
     * compression quality.
     */
    public BitmapSaveTask(String str, Context context, Bitmap.CompressFormat compressFormat, Bitmap bitmap, int i) {
        this.path = str;
        this.context = context;
        this.format = compressFormat;
        this.bitmap = bitmap;
        this.quality = i;
    }
}
