package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import java.util.Arrays
import o.PspDefaultSharedPreferences

/**
 * Facilitates adding colors to the recently used colors list.
 */
class RecentColors(private val context: Context) {

    private val preferences = PspDefaultSharedPreferences.get(context)

    /** Returns the list of recently used colors. */
    fun getRecentlyUsedColors(): List<Int> {
        return preferences.recentlyUsedColors
    }

    /** Adds a color to recently used colors */
    fun addRecentColor(color: Int) {
        // Fully transparent colors are never recorded.
        if (Color.alpha(color) == 0) {
            return
        }

        val colors = preferences.recentlyUsedColors
        if (colors.contains(color)) {
            // Don't add the color multiple times, just move it to the first position.
            colors.remove(color)
        }
        colors.add(0, color)
        // Newest colors come first, and the list keeps at most 18, dropping the oldest.
        while (colors.size > 18) {
            colors.removeAt(colors.size - 1)
        }

        // Stored as Arrays.toString text, e.g. "[-1, -16777216]".
        preferences.sharedPreferences.edit()
                .putString("recently_used_colors", Arrays.toString(colors.toTypedArray()))
                .apply()
    }
}
