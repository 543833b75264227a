/*
 * Abstract holder whose subclasses supply the Throwable returned by error().
 */
package app;

public abstract class ErrorHolder {

  public abstract Throwable error();

}
