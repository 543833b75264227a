/*
 * Deprecated interface combining Registrable and Attachable, with no methods of its own.
 */
package o;

@Deprecated
public interface LegacyModule extends Registrable, Attachable {
}
