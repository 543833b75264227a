/*
 * Declares an abstract subclass of getConstructorDetector that adds no members.
 */
package o

abstract class ConstructorDetectorBase:getConstructorDetector()
