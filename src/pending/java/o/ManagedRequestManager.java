/*
 * Request manager that turns any transition state into TransitionOptions before handing it to the
 * base class. It makes a new TranscodeRequestBuilder for each typed request and passes its glide
 * and context to that builder.
 */
package o;

import android.content.Context;

public final class ManagedRequestManager extends BaseRequestManager {
    public ManagedRequestManager(com.bumptech.glide.Glide glide, TreeNode treeNode, ConnectivityMonitorFactory connectivityMonitorFactory, Context context) {
        super(glide, treeNode, connectivityMonitorFactory, context);
    }

    @Override
    public final void setTransitionOptions(PendingRequestState pendingRequestState) {
        // Existing TransitionOptions pass through unchanged. Any other state is wrapped in fresh
        // options built with transition().
        if (pendingRequestState instanceof TransitionOptions) {
            super.setTransitionOptions(pendingRequestState);
        } else {
            super.setTransitionOptions(new TransitionOptions().transition(pendingRequestState));
        }
    }

    @Override
    public final TypedRequestBuilder asClass(Class cls) {
        // Each call builds a new builder owned by this manager.
        return new TranscodeRequestBuilder<>(this.glide, this, cls, this.context);
    }
}
