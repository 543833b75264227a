package common;

/**
 * Where an action is executed: passed along to the {@code ActionExecutor} that runs it.
 */
public interface ActionContext {
}
