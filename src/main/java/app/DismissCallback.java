/*
 * Notifies the lock controller's registered callback once the set-lock view closes after a save,
 * reaching the controller through the save task's enclosing presenter.
 */
package app;

final class DismissCallback implements shared.SetLockContract.LockView.Dismissal {
    private PasswordPresenter.PasswordSaveTask saveTask;

    DismissCallback(PasswordPresenter.PasswordSaveTask saveTask) {
        this.saveTask = saveTask;
    }

    @Override
    public final void onDismissed() {
        o.LockController lockStore = saveTask.getPresenter().lockStore;
        o.LockFragmentHost.Callback listener = lockStore.callback;
        if (listener != null) {
            listener.onSetLockDismissed();
            // Cleared so later dismissals notify nobody.
            lockStore.callback = null;
        }
    }
}
