package common;

/**
 * Something that carries an action an {@code ActionExecutor} can execute.
 */
public interface ActionTarget {
}
