package o

import android.net.Uri

/** Uri helpers of the media screens. */
object UriUtils {
    /** Two URIs are the same when they are equal once their schemes are normalised to lower case. */
    @JvmStatic
    fun isSameUri(first: Uri, second: Uri): Boolean = first.normalizeScheme() == second.normalizeScheme()
}
