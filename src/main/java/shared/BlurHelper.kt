/*
 * Produces a blurred bitmap of a view by drawing it into a bitmap scaled to 30% of its size, then
 * running RenderScript's intrinsic blur over it. The renderScript field starts null and must be
 * assigned before blur() is called, and so must the shared companion instance before anyone reads
 * it.
 */
package shared

import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

/** Blurs what a view shows, for the backgrounds of the lock screens. */
class BlurHelper {
    var renderScript: RenderScript? = null

    /** A blurred, downscaled picture of the view; IllegalArgumentException for a missing or empty view. */
    fun blur(view: View?): Bitmap {
        require(view != null && view.width > 0 && view.height > 0) { "Nothing to blur" }
        // Each side is scaled by 0.3 and floored at 1 px: a 1080x1920 view gives a 324x576 bitmap,
        // and a 2 px side gives 0.6, truncated to 0, raised to 1.
        val bitmap = Bitmap.createBitmap((view.width * DOWNSCALE).toInt().coerceAtLeast(1),
            (view.height * DOWNSCALE).toInt().coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas by the same factor makes the full-size view fit into the smaller
        // bitmap.
        canvas.scale(DOWNSCALE, DOWNSCALE)
        view.draw(canvas)
        // This check comes after drawing and throws the same exception type as a missing or empty
        // view.
        val rs = renderScript ?: throw IllegalArgumentException("No RenderScript")
        val input = Allocation.createFromBitmap(rs, bitmap)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
            setRadius(RADIUS)
            setInput(input)
            forEach(output)
        }
        // The blur is copied back over the bitmap that was drawn into, which is the one returned.
        // The script and both allocations are destroyed after that.
        output.copyTo(bitmap)
        script.destroy()
        input.destroy()
        output.destroy()
        return bitmap
    }

    companion object {
        private const val DOWNSCALE = 0.3f
        /**
         * 25 is the largest radius ScriptIntrinsicBlur accepts.
         */
        private const val RADIUS = 25f

        @JvmField
        var instance: BlurHelper? = null
    }
}
