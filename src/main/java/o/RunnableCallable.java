/*
 * Adapts a Runnable to a Callable that returns null; exceptions from run propagate.
 */
package o;

import java.util.concurrent.Callable;

public final class RunnableCallable implements Callable<Void>
{
    private Runnable runnable;
    
    public RunnableCallable(final Runnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final Void call() throws Exception {
        this.runnable.run();
        return null;
    }
}
