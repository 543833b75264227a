package shared

import com.prirero.android.models.navdoc.DocumentNavDoc

/**
 * The one PDF load that may run at a time: the document being opened, and whether its load is
 * still pending (a second open is refused until the loaded file has been handed to the viewer).
 */
class PdfHandler private constructor() {
    @Volatile @JvmField var needsHandling: Boolean = false
    @Volatile @JvmField var navDoc: DocumentNavDoc? = null

    companion object {
        private val instance = PdfHandler()

        /** The process-wide handler; every caller shares its state. */
        @JvmStatic fun create(): PdfHandler = instance
    }
}
