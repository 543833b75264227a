package o;

/**
 * Holds its target and a flag fixed at construction; run forwards that flag.
 */
public final class NotifyRunnable implements Runnable
{
    private boolean flag;
    private dispatchSaveInstanceState state;
    
    public NotifyRunnable(final dispatchSaveInstanceState state, final boolean b) {
        this.state = state;
        // The passed value is kept; the runnable passes it on.
        this.flag = b;
    }
    
    @Override
    public final void run() {
        this.state.AudioAttributesCompatParcelizer(this.flag);
    }
}
