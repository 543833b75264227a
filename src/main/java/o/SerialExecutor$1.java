package o;

import java.util.concurrent.Callable;

/**
 * Adapts a Runnable to a Callable that returns null.
 */
public final class SerialExecutor$1 implements Callable<Void>
{
    private Runnable runnable;
    
    public SerialExecutor$1(final Runnable runnable) {
        this.runnable = runnable;
    }
    
    @Override
    public final Void call() throws Exception {
        this.runnable.run();
        return null;
    }
}
