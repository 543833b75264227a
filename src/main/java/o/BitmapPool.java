/*
 * Declares operations for storing bitmaps, retrieving them by width, height and config, and
 * releasing memory.
 */
package o;

import android.graphics.Bitmap;

public interface BitmapPool {

    void clearMemory();

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int level);
}
