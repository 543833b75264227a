/*
 * Full-screen, frameless dialog that shows loading progress with a title and a cancel button. Its
 * arguments, built by loadingArgs, choose between an indeterminate spinner and a definite bar and
 * set the title, and LoadingView reads them back through this fragment.
 * requestDownloadingCancellation raises a shared AtomicBoolean flag. The flag is saved and
 * restored with the instance state, so a request survives recreation.
 */
package com.prirero.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.roche.mytrialconnect.R;
import com.prirero.android.NavDirectionsType;
import com.prirero.android.models.navdoc.NavDoc;

import java.util.concurrent.atomic.AtomicBoolean;

import app.CancelClickListener;
import o.CrashReporter;
import app.LoadingView;
import o.ServiceLocator;

public class LoadingFragment extends DialogFragment {

    /**
     * Way for the download task and the fragment
     * to communicate about desired cancellation.
     */
    private AtomicBoolean cancellationTracker = new AtomicBoolean();

    private LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the frameless
        // full-screen style to apply.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen);
        if (savedInstanceState != null) {
            // Replaces the fresh flag with the saved one, so a cancellation requested before
            // recreation is still set; AtomicBoolean is Serializable, which lets it travel in the
            // bundle.
            cancellationTracker = (AtomicBoolean) savedInstanceState.getSerializable("cancellation_tracker");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog result = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set; the window is
        // then stretched to fill the screen both ways.
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        result.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_loading, container, false);
        loadingView = new LoadingView(this, getNavDoc(), root);

        // Reads the "indeterminate" argument through this fragment: true shows the spinner and
        // hides the bar, false does the opposite.
        if (loadingView.fragment.isIndeterminate()) {
            loadingView.showLoadingProgressBar();
            loadingView.hideDefiniteBar();
        } else {
            loadingView.showDefiniteBar();
            loadingView.hideLoadingProgressBar();
        }

        // The title comes from "loading_title", which is null when the one-argument loadingArgs
        // built the arguments.
        loadingView.views.title.setText(loadingView.fragment.getLoadingTitle());
        loadingView.views.cancelButton.setText(ServiceLocator.translator().translate("general.cancel"));
        loadingView.views.cancelButton.setOnClickListener(new CancelClickListener(loadingView));
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cancellation_tracker", cancellationTracker);
    }

    public NavDoc getNavDoc() {
        // A new placeholder doc on each call; the only behaviour it defines is the LoadingNav
        // type.
        return new LoadingNavDoc();
    }

    public void removeSelf() {
        try {
            // Any exception from dismiss is sent to the crash reporter instead of reaching the
            // caller.
            this.dismiss();
        } catch (final Exception ex) {
            CrashReporter.getInstance().recordException(ex);
        }
    }

    public void requestDownloadingCancellation() {
        cancellationTracker.set(true);
    }

    public static Bundle loadingArgs(final boolean indeterminate) {
        return loadingArgs(indeterminate, null);
    }

    public static Bundle loadingArgs(final boolean indeterminate, final String loadingTitle) {
        final Bundle result = new Bundle();
        result.putBoolean("indeterminate", indeterminate);
        result.putString("loading_title", loadingTitle);
        return result;
    }

    public boolean isIndeterminate() {
        // getArguments is null unless arguments were set, so both getters expect a loadingArgs
        // bundle; a missing key reads as false here and null for the title.
        return getArguments().getBoolean("indeterminate");
    }

    public String getLoadingTitle() {
        return getArguments().getString("loading_title");
    }

    static class LoadingNavDoc extends NavDoc {

        private static final long serialVersionUID = 2639269733428217284L;

        /**
         * Only the enclosing class creates it, in getNavDoc.
         */
        private LoadingNavDoc() {
        }

        @NonNull
        @Override
        public NavDirectionsType getNavType() {
            return NavDirectionsType.LoadingNav;
        }
    }
}
