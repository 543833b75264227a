/*
 * Drives a change-password screen. start() asks the repository for the lock properties through a
 * callback, shows the keyboard for the lock type once they arrive, and fills in the title and
 * field hints. changePassword checks the old password against the stored credentials and keeps the
 * count of attempts left in the "appLockPreferences" preferences under "appLeftAttempts". It then
 * checks the new password and its confirmation, showing an error on each field that fails. Only
 * when no check fails does it reset the counter, save the new credentials and close the view.
 * changePassword reads lockProperties, which only the start() callback sets, so that callback must
 * have run first.
 */
package o;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

import app.LockCredentials;
import translation.Translator;

public final class ChangePasswordPresenter implements ChangePasswordContract.Presenter {
    /**
     * Reloaded from preferences on every changePassword call, so it only carries the value worked
     * out by the latest call.
     */
    private int attemptsLeft;
    private AppLockRepository repository;
    private ChangePasswordContract.View view;
    private LockProperties lockProperties;
    private Translator translator = ServiceLocator.translator();

    public ChangePasswordPresenter(AppLockRepository repository, ChangePasswordContract.View view) {
        // The returned instance is not kept; the call only makes the Holder class create its
        // single ResetCodeStore.
        ResetCodeStore.Holder.getInstance();
        this.repository = repository;
        this.view = view;
    }

    @Override
    public final void start() {
        this.repository.loadLockProperties(new AppLockRepository.Callback<LockProperties>() {

            @Override
            public final void onResult(LockProperties lockProperties) {
                ChangePasswordPresenter.this.lockProperties = lockProperties;
                // Fails loudly inside the callback rather than leaving changePassword to hit a
                // null lockProperties later.
                if (ChangePasswordPresenter.this.lockProperties == null) {
                    throw new RuntimeException("AppLockProperties is NULL!");
                }
                ChangePasswordPresenter.this.view.showKeyboard(LockType.fromValue(ChangePasswordPresenter.this.lockProperties.getLockType()));
            }
        });
        this.view.showTitle(this.translator.translate("app_lock.label.change_password", new Object[0]));
        this.view.showSubtitle(this.translator.translate("app_lock.label.subtitle", new Object[0]));
        this.view.showOldPasswordHint(this.translator.translate("app_lock.label.old_password", new Object[0]));
        this.view.showNewPasswordHint(this.translator.translate("app_lock.label.new_password", new Object[0]));
        this.view.showConfirmNewPasswordHint(this.translator.translate("app_lock.label.confirm_new_password", new Object[0]));
    }

    @Override
    public final void changePassword(String oldPassword, String newPassword, String confirmPassword) {
        String error;
        if (this.repository.getLockUserData() != null) {
            String lockPassword = this.repository.getLockUserData().lockPassword;
            int minLength = this.lockProperties.getMinLength();
            // Errors from an earlier attempt are cleared before any check runs, so only this
            // call's failures stay shown.
            this.view.clearErrors();
            // -1 means no attempts are counted yet, so start from the configured maximum
            if (ServiceLocator.sharedPreferences("appLockPreferences").getInt("appLeftAttempts", -1) == -1) {
                // With max attempts of 3 and no stored count, a wrong old password leaves 2 and
                // stores 2.
                this.attemptsLeft = this.lockProperties.getMaxFailedAttempts();
            } else {
                this.attemptsLeft = ServiceLocator.sharedPreferences("appLockPreferences").getInt("appLeftAttempts", -1);
            }
            if (!AppLockStorage.matches(lockPassword, oldPassword)) {
                // Math.max keeps the count at zero. A stored 1 drops to 0 and the view hides, and
                // later wrong tries stay at 0 instead of going negative.
                this.attemptsLeft = Math.max(this.attemptsLeft - 1, 0);
                ServiceLocator.sharedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", this.attemptsLeft).apply();
                if (this.attemptsLeft == 0) {
                    this.view.hide();
                }
                // The message receives the number of attempts left, so the user sees the remaining
                // count.
                error = this.translator.translate("app_lock.error.old_password_wrong", Integer.valueOf(this.attemptsLeft));
                this.view.showError(LockFieldType.OLD_PASSWORD, error);
            } else {
                // error starts empty only when the old password matched. A wrong old password
                // therefore always blocks the save below.
                error = "";
            }
            // Each later check overwrites error with its own text, so the last failing check wins.
            // Every failing check still reports to its own field.
            if (newPassword.isEmpty()) {
                error = this.translator.translate("app_lock.error.password_empty", new Object[0]);
                this.view.showError(LockFieldType.PASSWORD, error);
            }
            if (!newPassword.equals(confirmPassword)) {
                error = this.translator.translate("app_lock.error.password_different", new Object[0]);
                this.view.showError(LockFieldType.CONFIRM_PASSWORD, error);
            }
            // An empty new password also fails this check when minLength is above zero, so the
            // PASSWORD field gets showError twice.
            if (newPassword.length() < minLength) {
                error = this.translator.translate("app_lock.error.password_length", Integer.valueOf(minLength));
                this.view.showError(LockFieldType.PASSWORD, error);
            }
            if (AppLockStorage.matches(lockPassword, newPassword)) {
                error = this.translator.translate("app_lock.error.same_old_password", new Object[0]);
                this.view.showError(LockFieldType.PASSWORD, error);
            }
            // An empty error means the old password matched and every check on the new one passed.
            if (error.isEmpty()) {
                // Setting -1 makes the next changePassword start again from the configured maximum
                // attempts.
                ServiceLocator.sharedPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
                LockCredentials update = new LockCredentials(newPassword);
                this.repository.saveLockUserData(update, new AppLockRepository.Callback<LockCredentials>() {
                    // Nothing is done with the saved value; closing the view and the toast wait
                    // for onComplete.
                    public final void onResult(LockCredentials saved) {}

                    @Override
                    public final void onComplete() {
                        ChangePasswordPresenter.this.view.hide();
                        ChangePasswordPresenter.this.view.showToastMessage(ChangePasswordPresenter.this.translator.translate("app_lock.message.code_saved", new Object[0]));
                    }
                });
                return;
            }
            return;
        }
        // Reached only when the repository holds no user data, so there is no stored password to
        // compare against.
        throw new RuntimeException("LockData cannot be NULL!");
    }
}
