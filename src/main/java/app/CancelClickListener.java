/*
 * Handles a tap on the loading screen's cancel button: the loading view's fragment is asked to
 * cancel its download, and then it removes itself.
 */
package app;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    private LoadingView loadingView;

    public CancelClickListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public final void onClick(View v) {
        LoadingView loadingView = this.loadingView;
        loadingView.fragment.requestDownloadingCancellation();
        loadingView.fragment.removeSelf();
    }
}
