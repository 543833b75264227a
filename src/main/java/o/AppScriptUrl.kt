package o

import common.ClassResolver

/**
 * The app-script URL of a node URL, event id and script path: built by the generated code's hidden
 * class (the one `AppScriptsExecutor` looks up for the same member); not decoded here, so this throws.
 */
fun String.appScriptUrl(eid: String, path: String?): String =
    try {
        (ClassResolver.resolve(32, 0, 0.toChar()) as Class<*>)
            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, this, eid, path) as String
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
