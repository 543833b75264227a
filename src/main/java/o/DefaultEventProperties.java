package o;

/** The properties of an event that sets none of its own. */
public class DefaultEventProperties extends EventProperties {
}
