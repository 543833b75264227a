/*
 * Builds Android share intents from loosely typed parameter maps and opens a system chooser for
 * them. shareExternal runs on the injected scope and turns each entry of params["data"] into a
 * SharedItem. It gathers text lines, downloaded image URIs and MIME types, picks single or
 * multiple send and sets the type. It then grants URI access to the apps that can handle the
 * chooser. cacheFileAndGetUri fetches a URL on the injected dispatcher, writes the body into a
 * cache subdirectory and returns a file URI, or null on failure.
 */
package com.prirero.android.helpers

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.Fragment
import o.ServiceLocator as AppGlobals
import common.AppState
import common.Logger as ErrorLogger
import common.FileUtils
import common.UrlUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import o.DispatcherProvider
import okhttp3.Request

/**
 * Both defaults can be overridden: shareExternal's coroutine runs in scope, and the HTTP call runs
 * in dispatcher.
 */
class ShareHelper(
    private val scope: CoroutineScope = AppGlobals.applicationScope,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.io()
) {

    /**
     * The public constructor reads type, mime_type, content and filename with toString, so a
     * missing or null key becomes an empty string; typeEnum is derived from type.
     */
    class SharedItem private constructor(params: Map<String, Any?>,
                                         type: String,
                                         val mimeType: String,
                                         val content: String,
                                         val filename: String,
                                         val typeEnum: Type = Type.fromString(type)) {
        constructor(params: Map<String, Any?>) : this(
            params,
            params["type"]?.toString().orEmpty(),
            params["mime_type"]?.toString().orEmpty(),
            params["content"]?.toString().orEmpty(),
            params["filename"]?.toString().orEmpty()
        )

        enum class Type(private val value: String) {
            TEXT("text"),
            URL("url"),
            IMAGE("image"),
            UNKNOWN("");

            companion object {
                /**
                 * The match ignores case, so "Image" gives IMAGE, while "video", null or an empty
                 * string give UNKNOWN.
                 */
                fun fromString(str: String?): Type = values().firstOrNull { it.value.equals(str, ignoreCase = true) } ?: UNKNOWN
            }
        }
    }

    /**
     * Subdirectory passed to FileUtils.createCacheSubDirFile for downloaded share files.
     */
    private val cacheDirName = "cache_files"

    fun shareExternal(fragment: Fragment, params: Map<String, Any?>) {
        scope.launch {
            val label = params["title"]?.toString().orEmpty()
            // A single non-list value is wrapped so one item and a list take the same path; null
            // gives an empty list, which still opens a chooser with only the title.
            val data = params["data"].let {
                when (it) {
                    null -> emptyList()
                    is List<*> -> it
                    else -> listOf(it)
                }
            }

            // The count is of entries, not images, so two text items also use
            // ACTION_SEND_MULTIPLE.
            val intent = Intent(
                if (data.size > 1) {
                    Intent.ACTION_SEND_MULTIPLE
                } else {
                    Intent.ACTION_SEND
                }
            )

            val text = StringBuilder()
            val images = ArrayList<Uri>()
            val mimeTypes = hashSetOf<String>()

            data.forEach {
                // Every entry must be a map; any other value throws ClassCastException inside the
                // launched coroutine.
                val d = SharedItem(it as Map<String, Any?>)

                when (d.typeEnum) {
                    SharedItem.Type.TEXT -> {
                        text.append(d.content).append("\n")
                    }
                    SharedItem.Type.IMAGE -> {
                        // An image whose download fails is left out, because cacheFileAndGetUri
                        // returns null.
                        cacheFileAndGetUri(d.content, d.filename)?.let { images.add(it) }
                    }
                    SharedItem.Type.URL -> {
                        // Links to images are shared as cached files, other links as text
                        if (d.content.isNotEmpty() &&
                            (d.content.endsWith(".jpg") || d.content.endsWith(".png") || d.content.endsWith(".jpeg"))
                        ) {
                            cacheFileAndGetUri(d.content, d.filename)?.let { images.add(it) }
                        } else {
                            text.append(d.content).append("\n")
                        }
                    }
                    else -> {}
                }

                // MIME types are collected for every item, UNKNOWN ones included, and the set
                // drops duplicates.
                if (d.mimeType.isNotEmpty()) {
                    mimeTypes.add(d.mimeType)
                }
            }

            if (text.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_TEXT, text.toString())
            }
            if (images.isNotEmpty()) {
                // ACTION_SEND means at most one entry, so there is at most one image and images[0]
                // is it.
                if (intent.action == Intent.ACTION_SEND) {
                    intent.putExtra(Intent.EXTRA_STREAM, images[0])
                } else {
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                }
                intent.flags = FileUtils.uriPermissionFlags()
            }

            if (mimeTypes.size > 1) {
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
            } else {
                intent.type = mimeTypes.firstOrNull() ?: "*/*"
            }

            val chooser = Intent.createChooser(intent, label).also { chooser ->
                grantUriPermissions(fragment, chooser, images)
            }

            // Outside the foreground, or without an activity, the prepared chooser is simply
            // dropped.
            if (AppState.isInForeground()) {
                // 27083 is the request code of the share chooser
                fragment.activity?.startActivityForResult(chooser, 27083)
            }
        }
    }

    /**
     * The inner catch covers the network call and yields null; the outer one covers URL resolution
     * and file writing. Either way the error is logged and null is returned.
     */
    suspend fun cacheFileAndGetUri(url: String, filename: String?): Uri? = try {
        val urlNonNull = UrlUtils.resolveUrl(url, AppGlobals.eventRepository().activeEvent.nodeUrl)
        withContext(dispatcher) {
            try {
                // A failed response is closed and becomes null; a successful body stream leaves
                // withContext, so the file is written in the caller's context.
                AppGlobals.httpClient()
                    .newCall(Request.Builder().url(urlNonNull).build())
                    .execute()
                    .also { if (!it.isSuccessful) it.close() }
                    .takeIf { it.isSuccessful }
                    ?.body
                    ?.byteStream()
            } catch (e: Exception) {
                ErrorLogger.log(e)
                null
            }
        }?.let {
            val name = cacheFileName(url, filename)
            val cachedFile = FileUtils.createCacheSubDirFile(it, cacheDirName, name)
            FileUtils.getUriForFile(cachedFile)
        }

    } catch (e: Exception) {
        ErrorLogger.log(e)
        null
    }

    /**
     * Takes the last path segment of filename; if it is empty, "." or "..", the URL with slashes
     * replaced by underscores is used instead. For example, a null filename with url "a/b.png"
     * gives "a_b.png".
     */
    private fun cacheFileName(url: String, filename: String?): String {
        val base = filename?.substringAfterLast('/').orEmpty()
        val name = if (base.isEmpty() || base == "." || base == "..") url.replace("/", "_") else base
        // A name still equal to "." or ".." becomes "_" or "__".
        return if (name == "." || name == "..") name.replace(".", "_") else name
    }

    companion object {
        /**
         * For each image, grants read and write URI access to the package of every activity that
         * matches the intent under MATCH_DEFAULT_ONLY; with no context nothing is granted.
         */
        fun grantUriPermissions(fragment: Fragment, intent: Intent, images: List<Uri>) {
            fragment.context?.let { context ->
                context.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)?.forEach { resolveInfo ->
                    images.forEach { image ->
                        context.grantUriPermission(
                            resolveInfo.activityInfo.packageName,
                            image,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                }
            }
        }
    }
}
