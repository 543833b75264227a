/*
 * Lazily created process-wide singleton holding a set of registry entries guarded by its own
 * monitor.
 */
package o;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ViewAnimationTracker {
    private static volatile ViewAnimationTracker instance;
    private final Set<RegistryEntry> views = new HashSet();

    ViewAnimationTracker() {
    }

    final Set<RegistryEntry> snapshot() {
        Set<RegistryEntry> unmodifiableSet;
        synchronized (this.views) {
            // This is a live view, not a copy, so later changes show through it after the lock is
            // released.
            unmodifiableSet = Collections.unmodifiableSet(this.views);
        }
        return unmodifiableSet;
    }

    public static ViewAnimationTracker getInstance() {
        ViewAnimationTracker viewAnimationTracker = instance;
        // The volatile field lets this unlocked read see a fully built instance; the second check
        // under the lock stops two threads both creating one.
        if (viewAnimationTracker == null) {
            synchronized (ViewAnimationTracker.class) {
                viewAnimationTracker = instance;
                if (viewAnimationTracker == null) {
                    viewAnimationTracker = new ViewAnimationTracker();
                    instance = viewAnimationTracker;
                }
            }
        }
        return viewAnimationTracker;
    }
}
