package o;

/** Shows the app lock's screens; callback hears when the set-lock screen is closed. */
public interface LockFragmentHost {
    interface Callback {
        void onSetLockDismissed();
    }
}
