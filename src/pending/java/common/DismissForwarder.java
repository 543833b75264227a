/*
 * Forwards the q2.a callback to DismissTarget.notifyDismissed with the stored target and the saved
 * flag.
 */
package common;

import com.pspdfkit.framework.q2;

public final class DismissForwarder implements q2.a {
    private DismissTarget target;

    public DismissForwarder(final DismissTarget target) {
        this.target = target;
    }

    @Override
    public final void a(final q2 source, final boolean saved) {
        DismissTarget.notifyDismissed(this.target, saved);
    }
}
