/*
 * Attaches one headless permission fragment per activity, reusing one already registered under its
 * tag, so that permission requests and their results go through that fragment.
 */
package o;

import android.app.Activity;
import android.app.FragmentManager;

public final class PermissionRequester {
    public static final Object TRIGGER = new Object();
    PermissionFragment fragment;

    public PermissionRequester(Activity activity) {
        PermissionFragment permissionFragment = (PermissionFragment) activity.getFragmentManager().findFragmentByTag("RxPermissions");
        if (permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            // Allowing state loss lets the add succeed even after the activity saved its state.
            // Executing pending transactions attaches the fragment now, before any request uses
            // it.
            fragmentManager.beginTransaction().add(permissionFragment, "RxPermissions").commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        this.fragment = permissionFragment;
    }
}
