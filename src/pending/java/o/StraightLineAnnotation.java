/*
 * A line annotation whose two endpoints are kept as a list holding one two-point list under
 * property key 100. The point constructor hands that nested list to properties.a. The other
 * constructors wrap an existing native annotation or an h property map. getPoints reads key 100
 * back and returns copies of the first two points, and getPointList builds on getPoints.
 */
package o;

import android.graphics.PointF;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.h;
import com.pspdfkit.framework.jni.NativeAnnotation;
import com.pspdfkit.framework.y8;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1;

public class StraightLineAnnotation extends LineBasedAnnotation {
    public StraightLineAnnotation(int pageIndex, PointF point1, PointF point2) {
        super(pageIndex);
        c.a(point1, "point1");
        c.a(point2, "point2");
        List<List<PointF>> pointLists = createPointLists(point1, point2);
        // Key 100 is the same key getPoints reads with ArrayList.class, so the nested shape
        // written here is what it expects.
        properties.a(100, pointLists);
    }

    public StraightLineAnnotation(y8 owner, NativeAnnotation nativeAnnotation) {
        super(owner, nativeAnnotation);
    }

    @Override
    public final AnnotationType getAnnotationType() {
        return AnnotationType.LINE;
    }

    /**
     * Only delegates to the parent class, and marks the method final.
     */
    @Override
    public final AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<LineEndType, LineEndType> getLineEnds() {
        return super.getLineEnds();
    }

    @Override
    public final void setLineEnds(LineEndType lineEnd1, LineEndType lineEnd2) {
        super.setLineEnds(lineEnd1, lineEnd2);
    }

    public StraightLineAnnotation(h propertyMap) {
        super(propertyMap);
    }

    public final AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<PointF, PointF> getPoints() {
        List list = properties.a(100, ArrayList.class);
        // A missing or empty value gives two (0,0) points instead of null.
        if (list == null || list.size() == 0) {
            return new AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<>(new PointF(), new PointF());
        }
        List<PointF> firstList = (List) list.get(0);
        // An inner list with fewer than two points also gives (0,0) points. Otherwise new PointF
        // objects are built from the stored coordinates, so changing the returned points does not
        // touch the stored ones.
        return firstList.size() < 2 ? new AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<PointF, PointF>(new PointF(), new PointF()) : new AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<PointF, PointF>(new PointF(((PointF) firstList.get(0)).x, ((PointF) firstList.get(0)).y), new PointF(((PointF) firstList.get(1)).x, ((PointF) firstList.get(1)).y));
    }

    @Override
    final List<PointF> getPointList() {
        AndroidCompositionLocals_androidKt$LocalSavedStateRegistryOwner$1<PointF, PointF> points = getPoints();
        // Returns the pair as a fixed-size list; when no points are stored, both are (0,0).
        return Arrays.asList(new PointF[]{points.RemoteActionCompatParcelizer, points.write});
    }

    @Override
    final BaseAnnotation getCopy() {
        // The copy wraps this annotation's internal properties in a new h, and prepareForCopy runs
        // on the copy before it is returned.
        BaseAnnotation copy = new StraightLineAnnotation(new h(this.internal.getProperties()));
        copy.internal.prepareForCopy();
        return copy;
    }

    public static List<List<PointF>> createPointLists(PointF point1, PointF point2) {
        // Capacities 1 and 2 fit the single inner list of exactly two points; the caller's PointF
        // objects go in as given.
        List<List<PointF>> result = new ArrayList<>(1);
        List<PointF> linePoints = new ArrayList<>(2);
        linePoints.add(point1);
        linePoints.add(point2);
        result.add(linePoints);
        return result;
    }
}
