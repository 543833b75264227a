package com.prirero.android.walk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * A screen as a user meets it on a phone of 360 by 740 dp: its windows (the activity's and any dialog
 * over it), the controls on them that a user can see (a clickable view, a text with words, an image with
 * its picture), and the faults that keep one from the user: 0 px, off the screen (outside a scrolling
 * parent) or, for a clickable one, not reached by a touch at its centre.
 */
object Screen {
    fun windows(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun controls(view: View, out: MutableList<View> = ArrayList()): List<View> {
        if (!view.isShown) return out
        val seen = view.isClickable || (view is TextView && view.text.isNotBlank()) || (view is ImageView && view.drawable != null)
        if (seen && view.id != View.NO_ID) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) controls(view.getChildAt(i), out)
        return out
    }

    private fun scrolls(view: View): Boolean = generateSequence(view.parent as? View) { it.parent as? View }
        .any { it is ScrollView || it is NestedScrollView || it is HorizontalScrollView || it is RecyclerView || it is AbsListView || it is ViewPager }

    fun name(view: View): String = (if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null)
        ?: view.javaClass.simpleName

    /** The faults of the top window's controls, each "name: fault". */
    fun faults(activity: Activity): List<String> {
        val root = windows(activity).last()
        val screen = Rect(); activity.window.decorView.getWindowVisibleDisplayFrame(screen)
        val at = IntArray(2)
        return controls(root).mapNotNull { v ->
            v.getLocationOnScreen(at)
            val box = Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
            when {
                v.width == 0 || v.height == 0 -> "${name(v)}: 0 px (${v.width}x${v.height})"
                !scrolls(v) && !Rect(0, 0, root.rootView.width, root.rootView.height).contains(box) -> "${name(v)}: off the screen $box"
                v.isClickable && !scrolls(v) && !reaches(root, v, box.exactCenterX(), box.exactCenterY()) -> "${name(v)}: a touch at its centre does not reach it"
                else -> null
            }
        }
    }

    /** Whether a touch at (x, y) lands on [target]: the view that takes it is the target or inside it. */
    private fun reaches(root: View, target: View, x: Float, y: Float): Boolean {
        val taker = topmost(root, x, y) ?: return false
        return generateSequence(taker) { it.parent as? View }.any { it === target } ||
            (!taker.isClickable && generateSequence(target) { it.parent as? View }.any { it === taker })
    }

    private fun topmost(view: View, x: Float, y: Float): View? {
        if (!view.isShown) return null
        val at = IntArray(2); view.getLocationOnScreen(at)
        if (x < at[0] || y < at[1] || x >= at[0] + view.width || y >= at[1] + view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) topmost(view.getChildAt(i), x, y)?.let { if (it.isClickable || it !is ViewGroup) return it }
        return view
    }

    /** A tap as a finger makes it, at the centre of [view], on the window that holds it. */
    fun tap(view: View) {
        val at = IntArray(2); view.getLocationInWindow(at)
        val x = at[0] + view.width / 2f; val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Prints each shown view's class, id, place and size (px) and text, its faults, and writes target/walk/[title]-N.png of each window. */
    fun report(title: String, activity: Activity) {
        println("== $title")
        windows(activity).forEachIndexed { n, root ->
            print(root, 0)
            val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/walk").mkdirs()
            FileOutputStream("target/walk/$title-$n.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        faults(activity).forEach { println("FAULT $it") }
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val at = IntArray(2); view.getLocationOnScreen(at)
        val text = (view as? TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"${it.toString().take(40)}\"" } ?: ""
        println("${"  ".repeat(depth)}${view.javaClass.simpleName} ${if (view.id > 0) name(view) else ""} [${at[0]},${at[1]} ${view.width}x${view.height}]$text${if (view.isClickable) " click" else ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
