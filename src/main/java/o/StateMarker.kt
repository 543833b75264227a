/*
 * Declares a singleton object with no members, so its identity is all it carries.
 */
package o

object StateMarker
