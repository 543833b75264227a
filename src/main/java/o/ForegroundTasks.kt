package o

/** The work the app starts when it comes to the foreground: the event data update whose job the background step cancels. */
object ForegroundTasks {
    @JvmStatic
    fun start() {
        ServiceLocator.replicationObservable().launchUpdate()
    }
}
