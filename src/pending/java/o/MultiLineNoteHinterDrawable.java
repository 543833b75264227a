package o;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.pg;
import com.pspdfkit.framework.rf;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawable which renders a custom icon for a note annotation, anchored at the
 * first point of an ink, polyline or polygon annotation.
 */
public final class MultiLineNoteHinterDrawable extends BaseNoteHinterDrawable implements rf {

    public MultiLineNoteHinterDrawable(final Drawable noteIcon,
            final PdfAnnotation annotation,
            final NoteHinterThemeConfiguration noteHinterConfiguration) {
        super(noteIcon, annotation, noteHinterConfiguration);

        // This listener stays registered until release() is called, so release() must be called
        // once the drawable is discarded.
        this.annotation.internal.addOnAnnotationPropertyChangeListener(this);

        refreshPosition();
    }

    @Override
    public final void onAnnotationPropertyChange(final PdfAnnotation annotation, final int propertyId,
                                                 final Object oldValue, final Object newValue) {
        // Both properties move the anchor, so both trigger a position refresh.
        switch (propertyId) {
            case 100:
                refreshPosition();
                break;

            case 103:
                refreshPosition();
                break;
        }
    }

    /**
     * If the point list is empty, anchorPoint keeps its previous value, which at first is (0, 0).
     */
    @Override
    public final void refreshPosition() {
        if (annotation.getType() == AnnotationType.INK) {
            List<List<PointF>> points = ((PdfInkAnnotation) annotation).properties
                    .a(100, List.class);
            if (points == null) {
                points = new ArrayList<>();
            }
            List<PointF> firstLine = points.size() > 0 ? points.get(0) : new ArrayList<>();
            if (!firstLine.isEmpty()) {
                // Anchor the icon at the first point of the first ink line.
                this.anchorPoint = firstLine.get(0);
            }
        }
        else if (annotation.getType() == AnnotationType.POLYLINE) {
            List<PointF> points = ((PdfPolylineAnnotation) annotation).getPoints();
            if (!points.isEmpty()) {
                // Anchor the icon at the first point of the polyline.
                this.anchorPoint = points.get(0);
            }
        }
        else if (annotation.getType() == AnnotationType.POLYGON) {
            List<PointF> points = ((PdfPolygonAnnotation) annotation).getPoints();
            if (!points.isEmpty()) {
                // Anchor the icon at the first point of the polygon.
                this.anchorPoint = points.get(0);
            }
        }
        else {
            // Only ink, polyline and polygon annotations have a first point to anchor to.
            throw new AssertionError("NoteMultilineAnnotationHinterDrawable class supports only ink, " +
                    "polyline and polygon annotations.");
        }

        // Must run after anchorPoint is set, because the icon bounds are computed from it.
        super.refreshPosition();
    }

    @Override
    public final void release() {
        super.release();

        // Clean up event listeners.
        this.annotation.internal.removeOnAnnotationPropertyChangeListener(this);
    }

    @Override
    public final void updateTransformation(final Matrix matrix) {
        super.updateTransformation(matrix);

        // Get anchor coordinates on the view matrix.
        pg.a(this.anchorPoint, this.tempPoint, getTransformation());

        // The icon is centred horizontally on the anchor. Example: anchor at (100, 200) with a
        // 24×24 icon gives bounds 88, 212, 112, 236.
        this.iconBounds.left = (int) (this.tempPoint.x - this.halfWidth);
        this.iconBounds.top = (int) (this.tempPoint.y + this.halfHeight);
        this.iconBounds.right = this.iconBounds.left + this.iconWidth;
        this.iconBounds.bottom = this.iconBounds.top + this.iconHeight;
    }
}
