/*
 * A stateless singleton reached through instance: hasPermission asks ContextCompat whether
 * App.getInstance() holds the named permission now, and returns true only for PERMISSION_GRANTED.
 */
package common;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import o.App;

/** Whether the app holds a permission. */
public final class PermissionChecker {
    public static final PermissionChecker instance = new PermissionChecker();

    private PermissionChecker() {
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(App.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
