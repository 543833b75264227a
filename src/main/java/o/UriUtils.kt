package o

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/** Uri helpers of the media screens. */
object UriUtils {
    /** Two URIs are the same when they are equal once their schemes are normalised to lower case. */
    @JvmStatic
    fun isSameUri(first: Uri, second: Uri): Boolean = first.normalizeScheme() == second.normalizeScheme()

    /**
     * The file-system path of a file: Uri, or the data column a content provider gives for it;
     * null when there is none or the provider can't be asked.
     */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            null
        }
    }
}
