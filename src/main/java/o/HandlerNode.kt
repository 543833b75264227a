package o

/**
 * Base of the handlers that are called with the cause when a job completes.
 */
abstract class HandlerNode
