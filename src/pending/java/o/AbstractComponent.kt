/*
 * Exposes only a no-argument constructor, which passes a zero byte to the private one.
 */
package o

abstract class AbstractComponent private constructor(marker: Byte) : BaseComponent() {
    constructor() : this(0.toByte())
}
