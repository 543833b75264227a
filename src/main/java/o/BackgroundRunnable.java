/*
 * Lowers the current thread to Android background priority 10, then runs the subclass's work.
 */
package o;

public abstract class BackgroundRunnable implements Runnable
{
    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        this.runInBackground();
    }
    
    protected abstract void runInBackground();
}
