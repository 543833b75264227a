package shared

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** The PDF files fetched so far, by their url; cleared before every new document is opened. */
object PdfCache {
    @JvmStatic
    val cache: MutableMap<String, File> = ConcurrentHashMap()
}
