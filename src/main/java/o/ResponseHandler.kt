package o

/** A request's response parsing ([InputAccessor.handleResponse]) for a result of type [T]. */
open class ResponseHandler<T> : InputAccessor()
