package com.pspdfkit.framework;

import android.content.Context;

/**
 * Answers whether the app holds a permission and whether its manifest declares it.
 */
public interface PermissionProvider {
    boolean hasPermission(String permission);

    boolean isPermissionDeclaredInManifest(String permission);

    final class Factory {
        private Factory() {
        }

        public static PermissionProvider create(Context context) {
            return new PermissionChecker(context);
        }
    }
}
