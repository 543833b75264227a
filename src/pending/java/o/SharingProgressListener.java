/*
 * Forwards each sharing progress update to a SharingListener by handing b.q().a a lambda that
 * calls onSharingProgress, with the listener first copied into a local.
 */
package o;

import com.pspdfkit.framework.b;

public final class SharingProgressListener implements SharingTask.ProgressCallback {
    private SharingListener listener;

    @Override
    public final void onProgress(SharingProcess.Progress progress) {
        SharingListener target = this.listener;
        b.q().a(() -> {
            target.onSharingProgress(progress);
        });
    }

    public SharingProgressListener(SharingListener listener) {
        this.listener = listener;
    }
}
