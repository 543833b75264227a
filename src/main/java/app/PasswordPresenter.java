/*
 * Drives the set-lock screen: start loads lock properties from the repository and fills the view
 * with the keyboard type and translated texts, while savePassword reloads those properties and
 * hands them to a PasswordSaveTask. The task checks the entered password against them and shows an
 * error on each failing field. Only when no check fails does it save the credentials. On
 * completion it resets the stored attempt count, shows a confirmation and dismisses the view with
 * a DismissCallback.
 */
package app;

import com.prirero.android.lock.data.LockFieldType;
import com.prirero.android.lock.data.LockProperties;
import com.prirero.android.lock.data.LockType;

import o.AppLockRepository;
import o.AppLockState;
import o.LockController;
import o.ServiceLocator;
import shared.SetLockContract;
import translation.Translator;

public final class PasswordPresenter implements SetLockContract.LockPresenter {
    private AppLockRepository lockRepository;
    private SetLockContract.LockView view;
    private Translator messages = ServiceLocator.translator();
    /**
     * Package-visible so DismissCallback can reach its callback through the save task.
     */
    LockController lockStore = LockController.getInstance();
    private AppLockState delegate = AppLockState.getInstance();

    public PasswordPresenter(AppLockRepository repository, SetLockContract.LockView view) {
        this.lockRepository = repository;
        this.view = view;
    }

    @Override
    public final void start() {
        lockRepository.loadLockProperties(new AppLockRepository.Callback<LockProperties>() {
            @Override
            public final void onResult(LockProperties lockProperties) {
                view.showKeyboard(LockType.fromValue(lockProperties.getLockType()));
                view.showTitleText(messages.translate(lockProperties.getLockTitle(), new Object[0]));
                view.showSubtitleText(messages.translate(lockProperties.getLockSubtitle(), new Object[0]));
                view.showPasswordHint(messages.translate("app_lock.label.password", new Object[0]));
                view.showPasswordConfirmHint(messages.translate("app_lock.label.password_confirm", new Object[0]));
            }
        });
    }

    @Override
    public final void savePassword(String password, String confirmPassword) {
        // Validation waits for this callback because the minimum length comes from the loaded
        // properties.
        lockRepository.loadLockProperties(new PasswordSaveTask(password, confirmPassword));
    }

    final class PasswordSaveTask implements AppLockRepository.Callback<LockProperties> {
        private String password;
        private String confirmPassword;

        PasswordSaveTask(String pass, String confirm) {
            this.password = pass;
            this.confirmPassword = confirm;
        }

        PasswordPresenter getPresenter() {
            return PasswordPresenter.this;
        }

        @Override
        public final void onResult(LockProperties props) {
            int minLength = props.getMinLength();
            String errorText = "";
            view.clearErrors();
            
            // The three checks run independently, so several errors can show at once, and
            // errorText keeps only the last message. For example, an empty password with a minimum
            // length of 4 fails both the empty and the length checks, each reported on the
            // PASSWORD field.
            String errorMsg = "";
            if (password.isEmpty()) {
                errorMsg = messages.translate("app_lock.error.password_empty", new Object[0]);
                view.showError(LockFieldType.PASSWORD, errorMsg);
                errorText = errorMsg;
            }

            if (!password.equals(confirmPassword)) {
                errorMsg = messages.translate("app_lock.error.password_different", new Object[0]);
                view.showError(LockFieldType.CONFIRM_PASSWORD, errorMsg);
                errorText = errorMsg;
            }

            if (password.length() < minLength) {
                // The minimum length is passed as a format argument instead of an empty array.
                errorMsg = messages.translate("app_lock.error.password_length", minLength);
                view.showError(LockFieldType.PASSWORD, errorMsg);
                errorText = errorMsg;
            }

            // Saving proceeds only when none of the checks set errorText.
            if (errorText.isEmpty()) {
                LockCredentials writePath = new LockCredentials(password);
                // The saved value passed to onResult is ignored, and the follow-up steps wait for
                // onComplete.
                lockRepository.saveLockUserData(writePath, new AppLockRepository.Callback<LockCredentials>() { public void onResult(LockCredentials saved) {} public void onComplete() { onLockSaved(); } });
            }
        }

        public final void onLockSaved() {
            AppLockState settings = PasswordPresenter.this.delegate;
            String identifier = "appLockPreferences";
            // Writes -1 as the appLeftAttempts value in the appLockPreferences store.
            ServiceLocator.sharedPreferences(identifier).edit().putInt("appLeftAttempts", -1).apply();
            view.showToastMessage(messages.translate("app_lock.message.code_saved", new Object[0]));
            DismissCallback dismissCallback = new DismissCallback(this);
            // The dismissal callback later notifies the lock controller's listener and then clears
            // it.
            view.dismiss(dismissCallback);
        }
    }
}
