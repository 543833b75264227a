package o

private val REMOVED_TASK = Symbol("REMOVED_TASK") // marks a task that has been removed

private val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")

internal val removedTask: Symbol get() = REMOVED_TASK

internal val closedEmpty: Symbol get() = CLOSED_EMPTY

@Suppress("NOTHING_TO_INLINE")
internal inline fun millisToNanos(millis: Long): Long =
    when {
        // Zero and negative delays become 0 nanoseconds. Otherwise 5 ms gives 5_000_000.
        millis <= 0 -> 0
        // Long.MAX_VALUE / 1_000_000: larger values would overflow
        millis >= 9_223_372_036_854L -> Long.MAX_VALUE
        else -> millis * 1_000_000
    }
