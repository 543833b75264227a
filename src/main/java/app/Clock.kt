package app

/** A source of time readings in nanoseconds. */
abstract class Clock {
    abstract fun nanoTime(): Long
}
