package app;

/**
 * Pairs an error callback with a filter on which error kinds it covers.
 */
interface ErrorHandler {

    boolean onError(Exception error);

    // Whether this handler is responsible for the given kind of error.
    boolean handles(ErrorKind errType);

}
