/*
 * Subtype of CallbackHost.Callback that declares no methods of its own.
 */
package o;

public interface CallbackExtension extends CallbackHost.Callback {
}
