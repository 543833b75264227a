/*
 * Adds a text field to EventProperty. EventLogWaiter sends each event with origin clx through the
 * target connection. It then blocks, still holding its lock, until onEventLogged sees an _ae event
 * or the wait ends.
 */
package o

import android.os.Bundle
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TextEventProperty : EventProperty() {
    var text = ""

    class EventLogWaiter private constructor() : EventLogger, EventReceiver {
        private var target: AnalyticsOrigin.Connection? = null
        private var unit: TimeUnit? = null
        private val lock = Object()
        private var latch: CountDownLatch? = null
        private var timeoutMs: Int = 500

        constructor(target: AnalyticsOrigin.Connection?, unit: TimeUnit?) : this() {
            this.target = target
            this.unit = unit
        }

        override fun logEvent(name: String?, params: Bundle?) {
            synchronized(lock) {
                Logs.logger()
                latch = CountDownLatch(1)

                target!!.connector.logEvent("clx", name, params)
                Logs.logger()

                try {
                    // Waits 500 of the given unit. A timeout or an interrupt only logs, and latch
                    // is cleared either way.
                    if (latch!!.await(500, unit)) {
                        Logs.logger()
                    } else {
                        Logs.logger()
                    }
                } catch (e: InterruptedException) {
                    Logs.logger()
                }

                latch = null
            }
        }

        override fun onEventLogged(name: String?, data: Bundle?) {
            // With no wait in progress latch is null and the callback returns; any name other than
            // _ae leaves the wait running.
            val latch = this.latch ?: return
            if ("_ae" == name) {
                latch.countDown()
            }
        }
    }
}
