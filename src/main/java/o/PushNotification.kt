package o

/** A received push message that knows how to handle itself. */
abstract class PushNotification {
    abstract fun handle()
}
