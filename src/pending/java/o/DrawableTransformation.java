/*
 * Lets a Bitmap transformation apply to Drawable resources in Glide. transform converts the
 * drawable to a bitmap with the pool, runs the wrapped transformation, and wraps a changed result
 * in a BitmapDrawableResource. Equality, hashing and the disk cache key all delegate to the
 * wrapped transformation.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

public final class DrawableTransformation
implements Transformation<Drawable> {
    private final Transformation<Bitmap> bitmapTransformation;
    /**
     * When true, a drawable that cannot become a bitmap throws; when false, the original resource
     * is returned unchanged.
     */
    private final boolean isRequired;

    public DrawableTransformation(Transformation<Bitmap> transformation, boolean bl) {
        this.bitmapTransformation = transformation;
        this.isRequired = bl;
    }

    @Override
    public final Resource<Drawable> transform(Context context, Resource<Drawable> resource, int n, int n2) {
        BitmapPool bitmapPool = Glide.write(context).RemoteActionCompatParcelizer_4;
        Drawable drawable = resource.get();
        Resource<Bitmap> converted = DrawableConverter.toBitmap(bitmapPool, drawable, n, n2);
        if (converted == null) {
            if (this.isRequired) {
                StringBuilder message = new StringBuilder("Unable to convert ");
                message.append((Object)drawable);
                message.append(" to a Bitmap");
                throw new IllegalArgumentException(message.toString());
            }
            return resource;
        }
        Resource<Bitmap> transformed = this.bitmapTransformation.transform(context, converted, n, n2);
        // An unchanged result means nothing was transformed, so the temporary bitmap resource is
        // recycled and the original drawable is returned.
        if (transformed.equals(converted)) {
            transformed.recycle();
            return resource;
        }
        Resources resources = context.getResources();
        if (transformed == null) {
            return null;
        }
        // The cast through raw Resource lets the bitmap-backed drawable resource be returned under
        // the Drawable type.
        return (Resource<Drawable>)(Resource)new BitmapDrawableResource(resources, transformed);
    }

    /**
     * isRequired plays no part, so wrappers that differ only in it compare equal.
     */
    public final boolean equals(Object object) {
        if (object instanceof DrawableTransformation) {
            object = (DrawableTransformation)((Object)object);
            return this.bitmapTransformation.equals(((DrawableTransformation)object).bitmapTransformation);
        }
        return false;
    }

    public final int hashCode() {
        return this.bitmapTransformation.hashCode();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key matches the wrapped transformation's key, so cached results are shared
        // with it.
        this.bitmapTransformation.updateDiskCacheKey(messageDigest);
    }
}
