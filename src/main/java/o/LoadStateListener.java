/*
 * Empty marker interface with no methods; implementing it only marks the type.
 */
package o;

public interface LoadStateListener {
}
