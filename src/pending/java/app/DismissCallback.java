package app;

final class DismissCallback implements PasswordLockContract.View.DismissListener {
    private PasswordPresenter.PasswordSaveTask saveTask;

    DismissCallback(PasswordPresenter.PasswordSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public final void onDismissed() {
        // The listener is cleared after one call, so it is notified at most once per registration.
        LockManager lockStore = saveTask.getPresenter().lockStore;
        SetLockEvents.Listener listener = lockStore.listener;
        if (listener != null) {
            listener.onSetLockDismissed();
            lockStore.listener = null;
        }
    }
}
