/*
 * Callback that derives a single float value from a RectF.
 */
package o;

import android.graphics.RectF;

public interface RectMeasure {
    float measure(RectF rectF);
}
