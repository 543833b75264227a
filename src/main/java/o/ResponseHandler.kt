package o

/** A request's response parsing ([BaseResponseHandler.handleResponse]) for a result of type [T]. */
open class ResponseHandler<T> : BaseResponseHandler()
