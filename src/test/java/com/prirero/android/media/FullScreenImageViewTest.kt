package com.prirero.android.media

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.view.WindowManager
import android.widget.ImageView
import o.App
import o.FullScreenImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FullScreenImageViewTest {
    private fun image() = BitmapDrawable(App.context.resources, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888))

    @Test
    fun imageCoversTheScreenCentred() {
        val screen = Point().also { (App.context.getSystemService("window") as WindowManager).defaultDisplay.getSize(it) }
        val view = FullScreenImageView(App.context).apply { scaleType = ImageView.ScaleType.MATRIX }
        view.setImageDrawable(image())
        view.layout(0, 0, screen.x, screen.y)
        val shown = RectF(0f, 0f, 100f, 50f).also { view.imageMatrix.mapRect(it) }
        assertTrue(shown.width() >= screen.x - 0.5f && shown.height() >= screen.y - 0.5f)
        assertEquals(screen.x / 2f, shown.centerX(), 0.5f)
        assertEquals(screen.y / 2f, shown.centerY(), 0.5f)
    }

    @Test
    fun alreadyRenderedKeepsTheMatrix() {
        val view = FullScreenImageView(App.context).apply { scaleType = ImageView.ScaleType.MATRIX }
        view.setAlreadyRendered(true)
        view.setImageDrawable(image())
        view.layout(0, 0, 320, 470)
        assertTrue(view.imageMatrix.isIdentity)
    }
}
