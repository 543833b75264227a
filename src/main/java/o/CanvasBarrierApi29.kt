package o

import android.graphics.Canvas
import androidx.annotation.RequiresApi

/** Canvas barriers on API 29 and later, where Canvas has public calls for them. */
@RequiresApi(29)
object CanvasBarrierApi29 {
    /** Enabled starts a reorder barrier (enableZ); disabled starts an in-order barrier (disableZ). */
    @JvmStatic
    fun insertBarrier(canvas: Canvas, enabled: Boolean) {
        if (enabled) {
            canvas.enableZ()
        } else {
            canvas.disableZ()
        }
    }
}
