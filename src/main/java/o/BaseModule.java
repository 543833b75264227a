/*
 * Glide library module that also implements Attachable; by default isEnabled returns true and
 * attach leaves the builder unchanged.
 */
package o;

import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.GlideBuilder;
import android.content.Context;

public abstract class BaseModule extends LibraryGlideModule implements Attachable {
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void attach(Context context, GlideBuilder options) {
    }
}
