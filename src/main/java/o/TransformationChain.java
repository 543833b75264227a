/*
 * Runs several Glide transformations as one, feeding each one's output to the next and recycling
 * intermediate results along the way. Equality, hash code and the disk cache key all derive from
 * the ordered list, so chains holding the same transformations in another order count as
 * different.
 */
package o;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

/**
 * A transformation wrapper to manage several transformations.
 */
public final class TransformationChain<T> implements Transformation<T> {

  private final Collection<? extends Transformation<T>> transformations;

  @SafeVarargs
  public TransformationChain(Transformation<T>... transformationArray) {
    this.transformations = Arrays.asList(transformationArray);
  }

  @Override
  public final Resource<T> transform(Context context, Resource<T> resource, int width, int height) {
    Resource<T> previousResource = resource;

    Iterator<? extends Transformation<T>> iterator = transformations.iterator();
    while (iterator.hasNext()) {
      Resource<T> transformed = iterator.next().transform(context, previousResource, width, height);
      // Release intermediate results that are neither the input nor the new result
      if (previousResource != null && !previousResource.equals(resource) && !previousResource
          .equals(transformed)) {
        // With A then B on input r0, A yields r1, and once B yields r2, r1 is recycled because it
        // is neither r0 nor r2. A step that returns its input unchanged recycles nothing.
        previousResource.recycle();
      }
      previousResource = transformed;
    }

    // With no transformations, the input resource itself is returned.
    return previousResource;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof TransformationChain) {
      TransformationChain<T> other = (TransformationChain<T>) o;
      return transformations.equals(other.transformations);
    }

    return false;
  }

  @Override
  public final int hashCode() {
    return transformations.hashCode();
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    for (Transformation<T> transformation : transformations) {
      transformation.updateDiskCacheKey(messageDigest);
    }
  }
}
