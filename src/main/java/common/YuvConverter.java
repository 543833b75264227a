package common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/** Turns camera preview frames (NV21) into bitmaps. */
public final class YuvConverter {
    public static final YuvConverter instance = new YuvConverter();

    private static final int JPEG_QUALITY = 50;

    private YuvConverter() {
    }

    /** The frame as a bitmap, through a JPEG of the whole frame; the data must hold width*height*3/2 bytes. */
    public Bitmap toBitmap(byte[] nv21, int width, int height) {
        YuvImage yuvImage = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), JPEG_QUALITY, jpeg);
        byte[] bytes = jpeg.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
