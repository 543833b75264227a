/*
 * Shows an alert dialog built from the function's parameters, and holds it back while an app lock
 * is active but has no user data yet. execute reads the buttons, title and message, renders the
 * title and message through the Mustache helper, and configures one AlertDialogFragment kept in a
 * field. The show step then either shows the dialog at once in the source fragment's child manager
 * or parks the show call in the lock controller's callback.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.AlertDialogFragment;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.LockController;
import o.MustacheHelper;

class AlertFunction extends PrireRoFunction {

    /**
     * Kept in a field so the deferred callback can show it later; the callback reads the field
     * when it runs, so it shows whichever dialog was built last.
     */
    private AlertDialogFragment alertDialogFragment;
    private LockController appLockManager = LockController.getInstance();

    public AlertFunction() {
    }

    @Override
    public void execute (Fragment sourceFragment) {
        Map<String, Object> params = getParameters();

        if (params != null) {
            List<Map<String, Object>> buttons = (List<Map<String, Object>>) params.get("buttons");

            String title = (String) params.get("title");
            title = MustacheHelper.render(title, new RenderValues());

            String message = (String) params.get("message");
            message = MustacheHelper.render(message, new RenderValues());

            // An empty map still passes through the lookups above but shows nothing.
            if (!params.isEmpty()) {
                alertDialogFragment = new AlertDialogFragment();

                alertDialogFragment.setButtons(buttons);
                alertDialogFragment.setTitle(title);
                alertDialogFragment.setMessage(message);
                alertDialogFragment.setBeforeStart(getUri().beforeStart);
                alertDialogFragment.setParentNavFragment(sourceFragment);

                showAlertAfterSetLockHasBeenDismissedIfNecessary(sourceFragment.getChildFragmentManager());
            }
        }
    }

    private void showAlertAfterSetLockHasBeenDismissedIfNecessary(FragmentManager fragmentManager) {
        if (appLockManager.isLockActive()) {
            // Showing is deferred only when the lock is active and has no user data. The dialog is
            // then flagged beforeStart, and the show call goes into the controller's single
            // callback field, replacing any earlier one.
            if (!LockController.hasLockUserData()) {
                alertDialogFragment.setBeforeStart(true);
                appLockManager.callback = () -> showAlertDialogFragment(fragmentManager);
                return;
            }
        }

        showAlertDialogFragment(fragmentManager);
    }

    private void showAlertDialogFragment(FragmentManager fragmentManager) {
        // Shown under the tag "alert_dialog" in the manager passed in, which is the source
        // fragment's child manager.
        alertDialogFragment.show(fragmentManager, "alert_dialog");
    }
}
