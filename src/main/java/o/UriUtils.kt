package o

import android.net.Uri

object UriUtils {
    /** Same scheme, host, port and path; the query and fragment are not compared. */
    @JvmStatic
    fun isSameUri(first: Uri, second: Uri): Boolean =
        first.scheme == second.scheme && first.host == second.host && first.port == second.port && first.path == second.path
}
