/*
 * Empty interface that declares no methods, so implementing it only tags a type.
 */
package o;

public interface Marker {
}
