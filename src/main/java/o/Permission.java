/*
 * Immutable value for one permission's outcome: its name, whether it was granted, and whether a
 * rationale should be shown.
 */
package o;

public final class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * Equal only to another Permission with the same name and both flags the same. name must be
     * non-null, here and in hashCode.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Permission permission = (Permission) obj;
        if (granted != permission.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != permission.shouldShowRequestPermissionRationale) {
            return false;
        }
        return name.equals(permission.name);
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 combination. For example, a name hash of 10 with granted
        // true and no rationale gives (10*31+1)*31+0 = 9641.
        return (((name.hashCode() * 31) + (granted ? 1 : 0)) * 31) + (shouldShowRequestPermissionRationale ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Permission{name='");
        sb.append(name);
        sb.append('\'');
        sb.append(", granted=");
        sb.append(granted);
        sb.append(", shouldShowRequestPermissionRationale=");
        sb.append(shouldShowRequestPermissionRationale);
        sb.append('}');
        return sb.toString();
    }
}
