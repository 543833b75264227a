package o

import android.content.Context
import android.content.SharedPreferences

/**
 * The PDF viewer's own preferences file. Recently used colors are kept under
 * "recently_used_colors" as Arrays.toString text, e.g. "[-1, -16777216]".
 */
class PspDefaultSharedPreferences private constructor(val sharedPreferences: SharedPreferences) {

    /** The stored colors, newest first; a fresh mutable copy on every read. */
    val recentlyUsedColors: MutableList<Int>
        get() {
            val stored = sharedPreferences.getString("recently_used_colors", null) ?: return ArrayList()
            return stored.removePrefix("[").removeSuffix("]").split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .mapNotNull { it.toIntOrNull() }
                .toMutableList()
        }

    companion object {
        @JvmStatic
        fun get(context: Context): PspDefaultSharedPreferences =
            PspDefaultSharedPreferences(context.getSharedPreferences("pspdfkit", Context.MODE_PRIVATE))
    }
}
