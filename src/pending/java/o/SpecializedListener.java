/*
 * Marker subtype of ListenerHost.Listener that declares no methods of its own.
 */
package o;

public interface SpecializedListener extends ListenerHost.Listener {
}
