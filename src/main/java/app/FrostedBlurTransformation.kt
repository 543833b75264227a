/*
 * Makes a frosted-glass version of a Glide bitmap. The source is drawn at half size into a pooled
 * ARGB_8888 bitmap and washed with translucent white. That same bitmap is then blurred in place
 * with the RenderScript blur intrinsic. If RenderScript throws RSRuntimeException, the tinted but
 * unblurred bitmap is returned instead.
 */
package app

import com.bumptech.glide.load.resource.bitmap.BitmapResource as BitmapHolder
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool as BitmapStore
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation as BaseBitmapTransformation
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RSRuntimeException
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import java.security.MessageDigest

class FrostedBlurTransformation(
    private val context: Context
) : BaseBitmapTransformation() {
    override fun transform(
        pool: BitmapStore,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap? {
        // The target is half the source size in each dimension, truncated: a 401x300 source gives
        // a 200x150 bitmap.
        val bitmap = pool.get(
            (toTransform.getWidth() * 0.5f).toInt(),
            (toTransform.getHeight() * 0.5f).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val blur = blur(context, toTransform, bitmap, Color.argb(90, 255, 255, 255))
        return blur?.let { BitmapHolder(it, pool).get() }
    }

    /**
     * Holds the instance lock for the whole draw-and-blur, so calls on one instance run one at a
     * time; output is both drawn into and blurred, and is what comes back.
     */
    private fun blur(context: Context, bitmap: Bitmap?, output: Bitmap, blurColor: Int): Bitmap? {
        synchronized(this) {
            if (bitmap == null) {
                return output
            }

            val canvas = Canvas(output)
            // With the canvas scaled by half, drawing the full source at the origin fills the
            // half-size output; the filter flag smooths the downscale.
            canvas.scale(0.5f, 0.5f)
            val paint = Paint()
            paint.flags = Paint.FILTER_BITMAP_FLAG
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            // Blends white at alpha 90 of 255 over the drawn image with the default source-over
            // mode, which lightens it.
            canvas.drawColor(blurColor)

            var blurredBitmap = output
            try {
                // renderBlur writes the blur back into output and returns that same bitmap.
                blurredBitmap = renderBlur(context, output)
            } catch (e: RSRuntimeException) {
                // fall back to the scaled, tinted bitmap
            }

            return blurredBitmap
        }
    }

    private fun renderBlur(context: Context, bitmap: Bitmap): Bitmap {
        var rs: RenderScript? = null
        var inputAllocation: Allocation? = null
        var outputAllocation: Allocation? = null
        var theIntrinsic: ScriptIntrinsicBlur? = null
        try {
            rs = RenderScript.create(context)
            rs.messageHandler = RenderScript.RSMessageHandler()
            inputAllocation = Allocation.createFromBitmap(
                rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            outputAllocation = Allocation.createTyped(rs, inputAllocation!!.type)
            theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            theIntrinsic.setInput(inputAllocation)
            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            theIntrinsic.setRadius(25f)
            theIntrinsic.forEach(outputAllocation)
            outputAllocation.copyTo(bitmap)
        } finally {
            // Destroys whatever was created, even if a step throws; the exception still reaches
            // the catch in blur.
            rs?.destroy()
            inputAllocation?.destroy()
            outputAllocation?.destroy()
            theIntrinsic?.destroy()
        }

        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is constant: every instance writes the same bytes, whatever context it was
        // given.
        messageDigest.update("blur transformation".toByteArray(Charsets.UTF_8))
    }
}
