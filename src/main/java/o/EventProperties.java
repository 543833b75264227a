package o;

/** Base of the properties an analytics event carries; each kind of event adds its own fields. */
public class EventProperties extends common.BaseProperty {
}
