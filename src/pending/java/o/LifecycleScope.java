/*
 * Scope attached to an owner, saved to and restored from Bundles, then released.
 */
package o;

import android.os.Bundle;

public interface LifecycleScope extends Scope {
    void attach(ScopeOwner activity);

    void save(Bundle outState);

    void restore(Bundle savedState);

    void release();
}
