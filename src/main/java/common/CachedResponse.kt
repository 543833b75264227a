package common

/**
 * A server response as kept in the response cache: its body text, null when none was stored.
 */
class CachedResponse(val response: String?)
