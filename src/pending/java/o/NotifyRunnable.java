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
        // The passed value is ignored; the runnable always passes false.
        this.flag = false;
    }
    
    @Override
    public final void run() {
        this.state.AudioAttributesCompatParcelizer(this.flag);
    }
}
