package o

import java.io.File

/** The document files loaded (downloaded or found cached) in this run. */
object FileRegistry {
    @JvmField val cache: MutableSet<File> = LinkedHashSet()

    @JvmStatic fun register(file: File) {
        synchronized(cache) { cache.add(file) }
    }
}
