package o

/** Lock screens need the Application created first: its context holds their preferences. */
object SetupVerifier {
    @JvmStatic
    fun verify() {
        App.context
    }
}
