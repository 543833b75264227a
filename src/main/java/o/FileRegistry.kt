package o

import java.io.File

/** The files loaded for documents in this run; the PDF opener clears it before each load. */
object FileRegistry {
    @JvmField val cache: MutableSet<File> = LinkedHashSet()

    @JvmStatic fun register(file: File) {
        synchronized(cache) { cache.add(file) }
    }
}
