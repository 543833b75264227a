package o

/** The app's translations by key, for screens built in code. */
object Translator {
    @JvmStatic
    fun translate(key: String?): String = ServiceLocator.translator().translate(key)
}
