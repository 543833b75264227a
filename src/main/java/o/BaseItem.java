package o;

/**
 * Base of the list items such as {@link TextItem}.
 */
public abstract class BaseItem {
}
