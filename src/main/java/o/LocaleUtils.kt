package o

import java.util.Locale

/** The device's language settings. */
object LocaleUtils {
    /** The device's ISO 639 language code, e.g. "en". */
    @JvmStatic
    fun getSystemIso639Language(): String = Locale.getDefault().language
}
