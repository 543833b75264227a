package common

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import o.App
import java.io.File
import java.io.InputStream

/** Files the app writes in its cache and hands to other apps through its FileProvider. */
object FileUtils {
    private const val AUTHORITY = "com.roche.mytrialconnect.files"

    /** Read and write access for the app that receives the files' uris. */
    @JvmStatic
    fun uriPermissionFlags(): Int = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

    /** Copies [input] into cache/[dirName]/[name], replacing a file of that name, and closes it. */
    @JvmStatic
    fun createCacheSubDirFile(input: InputStream, dirName: String, name: String): File {
        val dir = File(App.context.cacheDir, dirName).apply { mkdirs() }
        val file = File(dir, name)
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        return file
    }

    /** The content uri other apps can read [file] through. */
    @JvmStatic
    fun getUriForFile(file: File): Uri = FileProvider.getUriForFile(App.context, AUTHORITY, file)
}
