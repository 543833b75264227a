/*
 * When run, calls AudioAttributesCompatParcelizer(false) on the target given at construction, so
 * the call can be deferred.
 */
package o;

public final class UnlockRunnable implements Runnable
{
    private dispatchSaveInstanceState target;
    
    public UnlockRunnable(final dispatchSaveInstanceState target) {
        this.target = target;
    }
    
    @Override
    public final void run() {
        this.target.AudioAttributesCompatParcelizer(false);
    }
}
