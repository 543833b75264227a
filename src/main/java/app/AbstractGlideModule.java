/*
 * A Glide library module whose registration hook adds nothing; subclasses override it to register
 * components.
 */
package app;

import android.content.Context;

import com.bumptech.glide.Registry;

public abstract class AbstractGlideModule extends com.bumptech.glide.module.LibraryGlideModule {

    @Override
    public void registerComponents(Context applicationContext, com.bumptech.glide.Glide glide, Registry registry) {
    }

}
