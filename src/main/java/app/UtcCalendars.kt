package app

import java.util.Calendar
import java.util.TimeZone

object UtcCalendars {
    /** Today at 00:00 UTC. */
    @JvmStatic
    fun today(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
}
