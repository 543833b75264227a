package o

/** Posted by [InAppNotificationBuilder.setDelay]: shows the notification once the delay has passed. */
class DelayedShowTask(private val builder: InAppNotificationBuilder) : Runnable {
    override fun run() {
        builder.show()
    }
}
