package o

/**
 * Marker subtype of DataFlow that declares no members of its own.
 */
public interface StdValues<out T> : DataFlow<T>
