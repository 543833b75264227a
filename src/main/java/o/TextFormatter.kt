package o

/** Texts of the login configuration (spinner entries, footer mails) as shown: translated by their key. */
object TextFormatter {
    @JvmStatic
    fun format(text: String?): String = ServiceLocator.translator().translate(text)
}
