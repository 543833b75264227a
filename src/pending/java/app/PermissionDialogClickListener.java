/*
 * Handles button clicks on the rationale dialog. The host is fixed once, at construction: the
 * dialog's parent fragment if it has one, otherwise its activity. A positive click picks a
 * permission helper that fits the host type and API level and re-issues the request with the saved
 * code and permissions. Any other button reports every saved permission as denied through the
 * callbacks, if callbacks were given.
 */
package app;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.Arrays;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    private Object host;
    private Permissions.PermissionCallbacks permissionCallbacks;
    private RationaleArguments arguments;

    public PermissionDialogClickListener(RationaleDialogFragmentCompat rationaleDialogFragmentCompat, RationaleArguments rationaleArguments, Permissions.PermissionCallbacks permissionCallbacks, Permissions.RationaleCallbacks rationaleCallbacks) {
        Fragment fragment = rationaleDialogFragmentCompat.getParentFragment();
        // The parent fragment wins over the activity, so a dialog shown from a fragment sends its
        // result back to that fragment.
        this.host = fragment != null ? fragment : rationaleDialogFragmentCompat.getActivity();
        this.arguments = rationaleArguments;
        this.permissionCallbacks = permissionCallbacks;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int requestCode = this.arguments.requestCode;
        String[] permissions;
        // -1 is the positive button
        if (which == -1) {
            permissions = this.arguments.permissions;
            Object hostObject = this.host;
            PermissionHelper<?> helper;
            if (hostObject instanceof Fragment) {
                Fragment fragment = (Fragment) hostObject;
                // Below API 23 there are no runtime permission prompts, so the legacy helper is
                // used instead of a real request.
                if (Build.VERSION.SDK_INT < 23) {
                    helper = new LegacyPermissionHelper<>(fragment);
                } else {
                    helper = new FragmentPermissionHelper(fragment);
                }
                helper.request(requestCode, permissions);
                return;
            } else if (hostObject instanceof Activity) {
                Activity activity = (Activity) hostObject;
                if (Build.VERSION.SDK_INT < 23) {
                    helper = new LegacyPermissionHelper<>(activity);
                } else if (activity instanceof HostActivity) {
                    helper = new ActivityPermissionRequester((HostActivity) activity);
                } else {
                    helper = new ActivityPermissionHelper(activity);
                }
                helper.request(requestCode, permissions);
                return;
            } else {
                // Reached when the dialog had neither a parent fragment nor an activity, or the
                // host is some other type.
                throw new RuntimeException("Host must be an Activity or Fragment!");
            }
        } else if (this.permissionCallbacks != null) {
            permissions = this.arguments.permissions;
            this.permissionCallbacks.onPermissionsDenied(requestCode, Arrays.asList(permissions));
        }
    }
}
