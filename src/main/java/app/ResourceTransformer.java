/*
 * Turns a Glide Resource into a new one for a target width and height, and also serves as a Key.
 */
package app;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Key;
import android.content.Context;

public interface ResourceTransformer<T>
extends Key {
    public Resource<T> transform(Context context, Resource<T> resource, int width, int height);
}
