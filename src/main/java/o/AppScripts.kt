package o

/** Whether app scripts can run now: they are posted to the active event's node. */
object AppScripts {
    @JvmStatic
    fun isEnabled(): Boolean = ServiceLocator.eventSession().hasActiveEvent
}
