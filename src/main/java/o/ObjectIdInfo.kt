/*
 * Adds nothing to InfoBase; it is an abstract subtype that concrete classes must extend.
 */
package o

abstract class ObjectIdInfo : InfoBase()
