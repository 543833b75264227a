/*
 * Event parameters carrying negative and active boolean flags.
 */
package app;

public final class FlagParams extends EventParams {
    public boolean negative;
    public boolean active;
}
