/*
 * Producer that accepts a Sink of T, or of a supertype, through subscribe.
 */
package o;

public interface Source<T> {
    void subscribe(Sink<? super T> sink);
}
