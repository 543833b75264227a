/*
 * Turns an Android uri into a filesystem path string and takes the extension off a file name.
 * getPath branches on document, content and file uris. The downloads, media and content branches
 * query the content resolver through getDataColumn, which reports a missing row as the text
 * "null"; getPath checks for that text on the content branch.
 */
package o

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileUtils {
    /**
     * Resolves the file path behind the given uri.
     *
     * @return the file path, or an empty string for uris that are not handled
     */
    fun getPath(context: Context, uri: Uri): String {

        // Stays empty when no branch matches, such as a document uri from another authority or an
        // external storage volume other than primary.
        var uriPath = ""

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when {
                "com.android.externalstorage.documents" == uri.authority -> {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    // An id such as "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
                    // and the second part is appended to the external storage root; the volume
                    // compare ignores case.
                    val uriParts: List<String> = docId.split(":")
                    if ("primary".equals(uriParts[0], true)) {
                        uriPath = "${Environment.getExternalStorageDirectory()}/${uriParts[1]}"
                    }
                }

                "com.android.providers.downloads.documents" == uri.authority -> {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    // The document id is parsed as a Long, so a non-numeric id throws
                    // NumberFormatException.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(docId)
                    )
                    uriPath = getDataColumn(context, contentUri, null, null)
                }


                "com.android.providers.media.documents" == uri.authority -> {
                    val docId: String = DocumentsContract.getDocumentId(uri)
                    val split: List<String> = docId.split(":")
                    // The prefix picks the media table, so "image:42" queries the images table for
                    // _id 42; other prefixes fall back to Uri.EMPTY.
                    val contentUri: Uri = when (split[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> Uri.EMPTY
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    uriPath = getDataColumn(context, contentUri, selection, selectionArgs)
                }
            }
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.scheme, true)) {
            uriPath = getDataColumn(context, uri, null, null)

            //We finally try to get the file name
            if (uriPath == "null") {
                if ("com.google.android.apps.photos.content" == uri.authority || "com.google.android.apps.photos.contentprovider" == uri.authority) {
                    uriPath = uri.lastPathSegment ?: return ""
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.scheme, true)) {
            uriPath = uri.path ?: return ""
        }
        return uriPath
    }

    private fun getDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String {

        val column = MediaStore.Files.FileColumns.DATA
        var cursor: Cursor? = null

        try {
            val projection = arrayOf(column)
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row's DATA value is read; a null cursor or an empty result falls
                // through to the "null" text below.
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return "null"
    }

    fun getExtension(fileName: String): String {
        // "a.tar.gz" gives ".gz", "readme" gives an empty string and ".bashrc" gives the whole
        // name, dot included.
        val lastDot = fileName.lastIndexOf(".")
        return if (lastDot >= 0) fileName.substring(lastDot) else ""
    }
}
