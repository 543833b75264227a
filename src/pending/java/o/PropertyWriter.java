/*
 * Chainable writer contract that adds FieldName-keyed int, long, boolean or Object values.
 */
package o;

import java.io.IOException;

public interface PropertyWriter {
    PropertyWriter add(FieldName fieldName, int value) throws IOException;

    PropertyWriter add(FieldName fieldName, long value) throws IOException;

    PropertyWriter add(FieldName fieldName, Object value) throws IOException;

    PropertyWriter add(FieldName fieldName, boolean value) throws IOException;
}
