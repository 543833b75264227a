/*
 * Combines TypeReference and TypeMarker into one type without adding any members.
 */
package o;

public interface TypedReference<T> extends TypeReference<T>, TypeMarker {
}
