/*
 * Single callback asking the implementer to leave its active mode.
 */
package app;

public interface ActiveModeHandler {
    void exitActiveMode();
}
