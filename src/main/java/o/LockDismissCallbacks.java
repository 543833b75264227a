package o;

public interface LockDismissCallbacks {

    /**
     * The outer interface only groups this listener and declares nothing itself.
     */
    interface Listener {
        /**
         * @brief Callback for when SetLock is dismissed.
         *
         */
        void onSetLockDismissed();
    }

}
