/*
 * Event parameters carrying one numeric long value.
 */
package app;

public class ValueParams extends EventParams {
    public long value;
}
