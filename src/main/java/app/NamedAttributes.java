/*
 * Pairs a name with its associated EventAttributes value.
 */
package app;

public interface NamedAttributes {
    String getName();

    EventAttributes getValue();
}
