package o

import translation.Translator

object Translations {
    /** The text of a translation key in the given translations. */
    @JvmStatic
    fun translate(translations: Translator, key: String): String = translations.translate(key)
}
