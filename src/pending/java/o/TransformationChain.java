package o;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * A transformation wrapper to manage several transformations.
 */
public final class TransformationChain<T> implements ResourceTransformation<T> {

  private final Collection<? extends ResourceTransformation<T>> transformations;

  @SafeVarargs
  public TransformationChain(ResourceTransformation<T>... transformationArray) {
    // The list keeps argument order, which is the order used to apply transformations, compare
    // chains and update digests.
    this.transformations = Arrays.asList(transformationArray);
  }

  @Override
  public final ResourceHolder<T> transform(Context context, ResourceHolder<T> resource, int width, int height) {
    // Each step gets the previous step's output. An empty chain returns the input unchanged.
    ResourceHolder<T> previousResource = resource;

    Iterator<? extends ResourceTransformation<T>> iterator = transformations.iterator();
    while (iterator.hasNext()) {
      ResourceHolder<T> transformed = iterator.next().transform(context, previousResource, width, height);
      // Release intermediate results that are neither the input nor the new result
      if (previousResource != null && !previousResource.equals(resource) && !previousResource
          .equals(transformed)) {
        previousResource.release();
      }
      previousResource = transformed;
    }

    return previousResource;
  }

  @Override
  public final boolean equals(Object o) {
    // Two chains are equal only with equal transformations in the same order.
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
  public final void updateDigest(MessageDigest messageDigest) {
    // Digests are fed in chain order, so a reordered chain gives a different digest.
    for (ResourceTransformation<T> transformation : transformations) {
      transformation.updateDigest(messageDigest);
    }
  }
}
