/*
 * Shorthand for a TypedHandler whose second type argument is fixed to HandlerContext.
 */
package app;

public interface ContextHandler<T> extends TypedHandler<T, HandlerContext> { }
