/*
 * Turns a navigation document into a local file and publishes it through liveData. The constructor
 * may first rebuild the document location from the active event. It then launches a coroutine on
 * the given dispatcher that picks a local path from the rendered document location. That coroutine
 * reuses an existing file at the path unless the document disables caching, or otherwise downloads
 * the location with fetchStream and writes it there. Observers get the file, or null when the
 * download yields no stream; without any location nothing is posted.
 */
package o

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.enums.UriScheme
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.utils.RenderValues
import common.ClassResolver
import androidx.lifecycle.MutableLiveData
import common.ErrorReporter
import o.MustacheHelper as TemplateRenderer
import java.io.File
import java.io.InputStream
import java.net.URI
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.buffer
import okio.sink
import okio.source

class DocumentViewModel(val navDocument: DocumentNavDoc,
                        private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : ViewModel() {

    private val fileLiveData = MutableLiveData<File>()

    val liveData: LiveData<File>
        get() = fileLiveData

    private val activeEvent: PrireRoEvent
        get() = ServiceLocator.eventRepository().activeEvent

    /**
     * Reports any exception escaping the download coroutine, such as a failed write or an invalid
     * file URI, to ErrorReporter; liveData then receives no value.
     */
    private class ExceptionLogger(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }

    companion object {

        /**
         * Executes the call synchronously, so it must run off the main thread as the init
         * coroutine does. The result is the open body stream, which the caller closes; an error
         * status or any exception, such as a malformed URL, gives null.
         */
        private fun fetchStream(url: String): InputStream? = try {

            val request = Request.Builder().url(url).build()

            val response = ServiceLocator.httpClient().newCall(request).execute()
            // An error answer holds no document: it is closed and taken as a failure.
            if (response.isSuccessful) response.body?.byteStream() else { response.close(); null }

        } catch (exception: Exception) {
            ErrorReporter.report(exception)
            null
        }

        /**
         * Builds a cache file name from the given text, e.g. "Annual Report 2-B" becomes
         * "Annual_Report_2_B.pdf". An empty text gives "pdf_file.pdf".
         */
        fun fileNameFor(documentTitle: String): String {
            if (documentTitle.isEmpty()) {
                return "pdf_file.pdf"
            }

            // Each matched character becomes one underscore, so "a - b" gives "a___b" and the
            // appended .pdf is the only dot left.
            val text = documentTitle
                    // Replace all the spaces and similar characters with underscore
                    .replace("[\\s./\\\\\\p{Pd}]".toRegex(), "_")

            return "$text.pdf"
        }
    }

    init {

        var location: String? = navDocument.docLocation

        val event = activeEvent
        if (location != null) {

            val eventUrlInLink = location.contains(event.nodeUrl)
            val apiPathInLink = location.contains("/api/")
            val httpInLink = location.contains("https://") || location.contains("http://")

            if (!(!eventUrlInLink && httpInLink || apiPathInLink && httpInLink)) {
                val locSplit = location.split("/")
                val eventURL = event.nodeUrl
                val eventGUID = event.eid
                val docID = locSplit.firstOrNull().orEmpty()
                val nodeDocumentID = locSplit.lastOrNull().orEmpty()
                // Build the location from the event node, the event id and the link's first and last path segments
                location = try {
                    (ClassResolver.resolve((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 32,
                            -1 - TextUtils.lastIndexOf("", '0', 0, 0),
                            ExpandableListView.getPackedPositionGroup(0L).toChar()) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java,
                                    String::class.java, String::class.java)
                            .invoke(null, eventURL, eventGUID, docID, nodeDocumentID) as String?
                } catch (e: Throwable) {
                    // Reflective invocation wraps failures of the called method, so the cause is
                    // rethrown instead; any exception here escapes init and fails construction.
                    throw e.cause ?: e
                }
            }
        }

        if (location != null) {
            val exceptionLogger = ExceptionLogger(CoroutineExceptionHandler)
            viewModelScope.launch(exceptionLogger + dispatcher) {

                val context = App.instance as Context
                // Use the external cache dir when storage is mounted, otherwise the internal cache dir
                val cacheDir: File?
                cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    context.externalCacheDir
                } else {
                    context.cacheDir
                }
                // The file path comes from the rendered docLocation, while the download below uses
                // the possibly rebuilt location.
                val uri = TemplateRenderer.render(navDocument.docLocation, RenderValues())
                // Only file: URIs are used in place. Every other scheme is cached under a name
                // from the title and the location, so documents with equal titles keep their own files.
                val localCopy: File = when (UriScheme.fromUriString(uri)) {
                    UriScheme.FILE -> File(URI(uri))
                    UriScheme.HTTP,
                    UriScheme.HTTPS,
                    UriScheme.UNDEFINED -> {
                        // The hash keeps documents with equal titles apart. E.g. title "Guide"
                        // with hash -42 gives "Guide -42", which fileNameFor turns into
                        // "Guide__42.pdf", since the space and the minus sign both become
                        // underscores.
                        val fileName = fileNameFor("${navDocument.title} ${uri.hashCode()}")
                        File(cacheDir, fileName)
                    }
                }

                // With isNoCache set, an existing file is never reused and is overwritten by a new
                // download.
                if (localCopy.exists() && !navDocument.isNoCache) {
                    // Local file with the same location exists, use it!
                    FileRegistry.register(localCopy)
                    fileLiveData.postValue(localCopy)
                } else {
                    val input: InputStream? = fetchStream(location)

                    if (input != null) {
                        // Both use blocks close their resource even if writing throws; the file is
                        // registered and posted only after a complete write.
                        input.use {
                            localCopy.sink().buffer().use { output ->
                                output.writeAll(input.source())
                                output.flush()
                            }
                        }
                        FileRegistry.register(localCopy)
                        fileLiveData.postValue(localCopy)
                    } else {
                        fileLiveData.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Ignores modelClass and always builds a DocumentViewModel with the default IO dispatcher.
     */
    class Factory(private val navDoc: DocumentNavDoc) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DocumentViewModel(navDocument = navDoc) as T
        }
    }
}
