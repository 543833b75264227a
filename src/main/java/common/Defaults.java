package common;

/** The shared defaults the event lock's fingerprint prompt loads before its listener is made. */
public enum Defaults {
    DEFAULT
}
