/*
 * Waits for the creation of the stored parent annotation, then checks the reply's document, copies
 * the parent's UUID into the reply's in-reply-to value and syncs the reply's appearance.
 */
package o;

import java.util.List;

public final class ReplyAnnotationListener implements AnnotationUpdates.AnnotationListener {
    private AnnotationBase reply;
    private AnnotationBase parent;

    public ReplyAnnotationListener(AnnotationBase annotationBase, AnnotationBase annotationBase2) {
        this.reply = annotationBase;
        this.parent = annotationBase2;
    }

    @Override
    public final void onAnnotationCreated(AnnotationBase annotationBase) {
        // Creation of any other annotation is ignored.
        if (annotationBase != this.parent) {
            return;
        }
        this.reply.checkReplyDocument(this.reply.host);
        // The UUID is read from reply.parent rather than the parent stored here.
        this.reply.holder.setInReplyToUuid(this.reply.parent.holder.getUuid());
        this.reply.synchronizeAppearance();
    }

    @Override
    public final void onAnnotationRemoved(AnnotationBase annotationBase) {
    }

    @Override
    public final void onAnnotationUpdated(AnnotationBase annotationBase) {
    }

    @Override
    public final void onAnnotationZOrderChanged(int i, List<AnnotationBase> list, List<AnnotationBase> list2) {
    }
}
