package o

/**
 * Base of the vectors that animated values are converted to.
 */
abstract class ValueVector
