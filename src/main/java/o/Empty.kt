/*
 * A single shared ScreenEvent instance that carries no data at all.
 */
package o

object Empty : ScreenEvent()
