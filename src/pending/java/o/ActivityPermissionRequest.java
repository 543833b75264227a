/*
 * Binds permission requests to an Activity host and hands them to PermissionRequester.
 */
package o;

import android.app.Activity;

public final class ActivityPermissionRequest extends PermissionRequestBase<Activity> {
    public ActivityPermissionRequest(Activity host) {
        super(host);
    }

    @Override
    public final void requestPermissions(int request, String... permissions) {
        // The request code moves from first to last argument here.
        PermissionRequester.requestPermissions(getHost(), permissions, request);
    }
}
