package common;

/**
 * Base of the properties of a navigation analytics event.
 */
public abstract class NavPropertyBase extends BaseProperty {
}
