/*
 * Requests runtime permissions for a HostActivity by passing the stored host, permissions and
 * request code to PermissionRequester.
 */
package app;

public final class ActivityPermissionRequester extends HostWrapper<HostActivity> {
    public ActivityPermissionRequester(HostActivity activity) {
        super(activity);
    }

    @Override
    public final void request(int requestCode, String... permissions) {
        // The argument order differs from request: permissions come before the request code.
        PermissionRequester.requestPermissions(getHost(), permissions, requestCode);
    }
}
