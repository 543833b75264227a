/*
 * Animatable Float property that turns a fraction into a point along a Path and passes that point
 * to a wrapped PointF property. The path is measured once in the constructor. Each set multiplies
 * the fraction by the path length, looks up the coordinates at that distance, and writes them into
 * one reused PointF.
 */
package o;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Property;

public final class PathProperty<T> extends Property {
   private float currentValue;
   private final float[] position = new float[2];
   private final PointF point = new PointF();
   private final Property<T, PointF> property;
   private final PathMeasure pathMeasure;
   private final float pathLength;

   @Override
   @SuppressWarnings("unchecked")
   public final void set(Object target, Object value) {
      float fraction = ((Float) value).floatValue();
      this.currentValue = fraction;
      // Example: fraction 0.5 on a path of length 200 looks up the point at distance 100. The
      // tangent is not needed, so null is passed for it.
      this.pathMeasure.getPosTan(this.pathLength * fraction, this.position, (float[]) null);
      PointF current = this.point;
      current.x = this.position[0];
      current.y = this.position[1];
      // The same PointF object goes out on every call and is overwritten by the next set.
      this.property.set((T) target, this.point);
   }

   public PathProperty(Property<T, PointF> property, Path path) {
      super(Float.class, property.getName());
      this.property = property;
      this.pathMeasure = new PathMeasure(path, false);
      this.pathLength = this.pathMeasure.getLength();
   }

   @Override
   public final Object get(Object target) {
      // Returns the last fraction given to set, or 0 before any set, without reading the target.
      return this.currentValue;
   }
}
