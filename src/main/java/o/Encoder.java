/*
 * Writes a value into a caller-chosen context type and may fail with an I/O error.
 */
package o;

import java.io.IOException;

public interface Encoder<TValue, TContext> {
    void encode(TValue value, TContext context) throws IOException;
}
