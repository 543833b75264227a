/*
 * Chainable writer contract: each add takes a string or boolean value and returns a writer.
 */
package o;

import java.io.IOException;

public interface ValueWriter {
    ValueWriter add(String value) throws IOException;

    ValueWriter add(boolean value) throws IOException;
}
