/*
 * Generic base that hands its permission host straight to the PermissionHelper constructor.
 */
package app;

import pub.devrel.easypermissions.helper.PermissionHelper;


public abstract class HostWrapper<T> extends PermissionHelper<T> {
    public HostWrapper(T t) {
        super(t);
    }
}
