/*
 * Marker implementation with no members of its own; only its type distinguishes it.
 */
package o;

final class InstanceMarker implements Marker {
}
