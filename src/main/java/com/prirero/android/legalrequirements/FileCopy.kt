package com.prirero.android.legalrequirements

import java.io.File
import java.io.InputStream

/** Writes the whole stream into file, replacing what it held, and closes the stream. */
fun copyInputStreamToFile(file: File, inputStream: InputStream) {
    inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
}
