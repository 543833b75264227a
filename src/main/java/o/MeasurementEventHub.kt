package o

import android.os.Bundle

/** Where measurement events are handed on to. */
object MeasurementEventHub {
    /** Takes one event: its kind code and the event's bundle (name, timestamp, params). */
    fun interface Receiver {
        fun receive(code: Int, event: Bundle)
    }
}
