/*
 * Binds and themes the views of the download loading screen and switches its two progress
 * indicators on and off. The constructor finds the child views through LoadingViews. It then
 * styles the background, title, progress text and cancel button from the theme node that belongs
 * to the given doc. The indeterminate spinner and the determinate circle are shown or hidden
 * independently. The fragment field is public so that the cancel click handler can ask it to stop
 * downloading and remove itself.
 */
package app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.button.MaterialButton;
import com.roche.mytrialconnect.R;
import com.prirero.android.fragments.LoadingFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;

import java.text.NumberFormat;

import o.ServiceLocator;

public class LoadingView {

    public final LoadingFragment fragment;
    private final NavDoc doc;
    public final LoadingViews views;

    public LoadingView(LoadingFragment fragment, NavDoc doc, ViewGroup view) {
        ServiceLocator.translator().translate("downloading_nav.downloaded");
        ServiceLocator.translator().translate("downloading_nav.of");
        NumberFormat percentageFormat = NumberFormat.getInstance();
        this.fragment = fragment;
        this.doc = doc;

        percentageFormat.setMaximumFractionDigits(1);
        percentageFormat.setMinimumFractionDigits(1);

        views = new LoadingViews(view);

        // Each Themer call reads its entry from this doc-specific theme node by the key it is
        // given, such as content_view or title.
        JsonNode theme = ThemeHelper.getInstance().themeOrLoad().getNav(doc);
        Themer.applyBackground("content_view", views.container, theme, null);
        Themer.applyTextStyle("title", views.title, theme, null);
        Themer.applyTextStyle("subtitle", views.progressText, theme, null);
        Themer.applyButton("button", views.cancelButton, theme);

        // The spinner is tinted only in indeterminate mode. Its tint comes from the navigation_bar
        // entry of the default theme, not from the doc's theme.
        if(fragment.isIndeterminate()){
            JsonNode defaultTheme = ThemeHelper.getInstance().themeOrLoad().getDefault();
            Themer.applyProgressTint("navigation_bar", views.loadingProgressBar, defaultTheme);
        }
    }

    /**
     * The spinner view may be absent from the layout, so both spinner methods check for null. The
     * definite circle methods have no such check and rely on the view existing.
     */
    public final void showLoadingProgressBar(){
        if(views.loadingProgressBar!=null)
            views.loadingProgressBar.setVisibility(View.VISIBLE);
    }

    public final void hideLoadingProgressBar(){
        if(views.loadingProgressBar!=null)
            views.loadingProgressBar.setVisibility(View.GONE);
    }

    public final void showDefiniteBar(){
        views.definiteCircleBar.setVisibility(View.VISIBLE);
    }

    public final void hideDefiniteBar(){
        views.definiteCircleBar.setVisibility(View.GONE);
    }

    /**
     * Child views of the loading layout, found by id under the root group, which itself serves as
     * the themed container. The determinate circle starts at zero progress.
     */
    public final class LoadingViews {
        protected final ProgressBar definiteCircleBar;
        protected final ViewGroup container;
        public final TextView title;
        final TextView progressText;
        public final MaterialButton cancelButton;
        protected final ProgressBar loadingProgressBar;

        public LoadingViews(ViewGroup view) {
            definiteCircleBar = view.findViewById(R.id.definite_circle_bar);
            this.container = view;
            definiteCircleBar.setProgress(0);
            title = view.findViewById(R.id.loading_title);
            progressText = view.findViewById(R.id.progress_text);
            cancelButton = view.findViewById(R.id.cancel_button);
            loadingProgressBar = view.findViewById(R.id.loading_progressBar);
        }

    }
}
