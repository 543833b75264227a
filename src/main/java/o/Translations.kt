package o

import translation.Translator

object Translations {
    /** The text of a translation key in the given translations. */
    @JvmStatic
    fun translate(translations: Translator, key: String): String = translations.translate(key)

    /** The text of a translation key in the app's translations. */
    @JvmStatic
    fun get(key: String): String = ServiceLocator.translator().translate(key)

    /** The text of a translation key in the app's translations, with its placeholders filled by [args]. */
    @JvmStatic
    fun format(key: String, args: Array<Any?>): String = ServiceLocator.translator().translate(key, *args)
}
