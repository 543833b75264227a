package com.prirero.android.adapters.decoration

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import org.joda.time.DateTime

/**
 * The id of the first loaded session that has not ended yet (running now or next to start), read
 * from the rows' ISO date-time end, else start; null when none is or no time can be read, so the
 * list stays at its top.
 */
fun AgendaDayRecyclerAdapter.findCurrentOrNextSessionId(now: DateTime = DateTime.now()): String? {
    for (row in snapshot().items) {
        val end = parseTime(row.end) ?: parseTime(row.start) ?: continue
        if (end.isAfter(now)) {
            return row.id
        }
    }
    return null
}

private fun parseTime(value: String?): DateTime? = try {
    if (value.isNullOrEmpty()) null else DateTime.parse(value)
} catch (e: IllegalArgumentException) {
    null
}
