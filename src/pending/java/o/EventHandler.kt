/*
 * Runs once an event is picked during activation. It wakes the state monitor if needed, then
 * resets the session, switches the activator to the event, clears the cache and starts sync before
 * finishing.
 */
package o

import com.prirero.android.domain.data.model.PrireRoEvent
import kotlin.jvm.internal.Lambda

internal class EventHandler(private val reference: EventActivator) : Lambda<Unit>(1), Function1<PrireRoEvent, Unit> {

    override fun invoke(event: PrireRoEvent) {
        val monitor = AppDependencies.stateMonitor()
        // Only an explicit false triggers activation; a null value leaves the monitor as it is.
        if (monitor.isActive.value == false) {
            monitor.activate()
        }

        EventActivator.resetSession()
        EventActivator.setCurrentEvent(event)
        EventActivator.onEventChanged(reference)
        EventActivator.clearCache()
        EventActivator.startSync()
        EventActivator.finishActivation(reference)
    }
}
