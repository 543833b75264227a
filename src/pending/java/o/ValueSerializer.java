/*
 * Serializer whose output target is fixed to PropertyWriter.
 */
package o;

public interface ValueSerializer<T> extends Serializer<T, PropertyWriter> {
}
