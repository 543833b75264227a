/*
 * An operation that also gives a tag and a priority and accepts listeners, optionally run through
 * an executor.
 */
package o;

import java.util.concurrent.Executor;

public interface TaggedOperation extends Operation {
    String getTag();

    Integer getPriority();

    void addListener(Executor executor, OperationListener listener);

    void addListener(OperationListener listener);
}
