package shared

import com.prirero.android.models.navdoc.DocumentNavDoc

/**
 * The one PDF load of the app: needsHandling is set while a document is being fetched (a second
 * request is dropped meanwhile) and cleared when the viewer opens; navDoc is the document loading.
 */
class PdfHandler private constructor() {
    @Volatile
    var needsHandling: Boolean = false

    @Volatile
    var navDoc: DocumentNavDoc? = null

    companion object {
        private val instance = PdfHandler()

        @JvmStatic
        fun create(): PdfHandler = instance
    }
}
