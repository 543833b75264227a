package o;

import android.app.Fragment;

/**
 * The headless fragment (tag "RxPermissions") that PermissionRequester adds to an activity once and
 * keeps, so runtime permission requests have a fragment to be made from.
 */
public class PermissionFragment extends Fragment {
}
