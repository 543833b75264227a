/*
 * Builds a corner outline as a single straight diagonal cut rather than an arc, joining a point on
 * one edge to the point at the same distance along the other edge.
 */
package o;

import com.google.android.material.shape.ShapePath;
import com.google.android.material.shape.CornerTreatment;

public final class ArcPathHelper extends CornerTreatment {
    float lastValue;

    @Override
    public final void getCornerPath(ShapePath content, float corner, float rounding, float progress) {
        content.reset(0.0f, progress * rounding, 180.0f, 90.0f);
        // Both offsets equal progress times rounding, since sin 90° is 1 and sin 0° is 0; for
        // example, rounding 10 and progress 0.5 cut from (0, 5) to (5, 0).
        float width = (float) (Math.sin(Math.toRadians(90.0D)) * ((double) progress) * ((double) rounding));
        content.lineTo(width, (float) (Math.sin(Math.toRadians(0.0D)) * ((double) progress) * ((double) rounding)));
    }

    public ArcPathHelper() {
        this.lastValue = -1.0f;
    }
}
