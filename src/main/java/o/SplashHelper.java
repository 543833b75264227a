/*
 * Drives a loading screen. The constructor binds its child views, shows the translated loading
 * message, starts loading a device-specific background image and styles everything from the
 * "instantiation_nav" theme section. When the image load finishes, the theme is applied again and
 * the horizontal progress bar appears, provided the fragment still has an activity; onResume
 * restarts the image load. Layout offsets use the display captured at construction.
 */
package o;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;

import common.DeviceInfo;
import common.HorizontalProgressBar;
import common.SplashView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SplashHelper extends BaseFragmentView {

    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Initialised after the base constructor stores the fragment, so the fragment must already be
     * attached to an activity when this object is built.
     */
    private Display display = getFragment().getActivity().getWindowManager().getDefaultDisplay();

    /**
     * Looks up each child of the root view once, so later theming and updates need no repeated
     * findViewById calls.
     */
    public final class ViewHolder extends BaseViewHolder {

        protected final LinearLayout loadingView;
        public final SplashView splash;
        public final ImageView sponsorsImage;
        protected final ProgressBar activityIndicator;
        protected final TextView messageText;
        protected final HorizontalProgressBar horizontalProgress;

        public ViewHolder(View itemView) {
            super(itemView);

            loadingView = (LinearLayout) itemView.findViewById(R.id.loading_view);
            splash = (SplashView) itemView.findViewById(R.id.splash);
            sponsorsImage = (ImageView) itemView.findViewById(R.id.sponsors);
            activityIndicator = (ProgressBar) itemView.findViewById(R.id.progress_loading);
            messageText = (TextView) itemView.findViewById(R.id.text_loading);
            horizontalProgress = (HorizontalProgressBar) itemView.findViewById(R.id.activation_horizontal_progress);
        }
    }

    protected ViewHolder views;

    public SplashHelper(CoreFragment fragment, View view) {
        super(fragment, view);

        // Field initialisers leave views unset, so the holder is built here before anything below
        // uses it.
        if (views == null) {
            views = new ViewHolder(this.view);
        }

        views.messageText.setText(getStrings().translate("general.loading_data"));

        loadBackground();

        applyTheme();
    }

    @Override
    public final void showProgress() {
        views.horizontalProgress.setVisibility(View.VISIBLE);
    }

    public final void setMessage(String msg) {
        views.messageText.setText(msg);
    }

    @Override
    public final void applyTheme() {
        // The theme is fetched, loading it if needed, on every call, because this runs again after
        // the background image arrives.
        JsonNode theme = getThemeHelper().themeOrLoad().getNav("instantiation_nav");

        views.splash.setAlreadyRendered(false);

        Themer.applyTextStyle("title", views.messageText, theme, null);
        Themer.applyProgressTint("progress_view", views.horizontalProgress, theme);

        Themer.applyBackground("loading_view", views.loadingView, theme, null);

        Themer.applyProgressTint("activity_indicator", views.activityIndicator, theme);
        applyLayoutSize();

        // The loading view becomes visible only after styling and the top margin are applied.
        views.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Repeats the background load and the theme pass that follows it.
        loadBackground();
    }

    private void loadBackground() {
        // Tablets get the tablet asset, everything else the phone asset.
        String backgroundName = DeviceInfo.INSTANCE.isTablet() ? "background_tablet.png" : "background_phone.png";

        views.splash.setTag(R.id.animate_image, 200);
        ThemeHelper helper = getThemeHelper();
        SplashView img = views.splash;
        Runnable runnable = () -> {
            // The load may complete after the fragment has left its activity; then nothing is
            // restyled.
            if (getFragment().getActivity() == null) {
                return;
            }

            applyTheme();
            views.horizontalProgress.setVisibility(View.VISIBLE);
        };
        helper.loadImage(backgroundName, null, img, helper.theme, runnable);
    }

    private void applyLayoutSize() {
        JsonNode theme = getThemeHelper().themeOrLoad().getNav("instantiation_nav");
        Point size = new Point();
        // getSize reports the app-usable display size in pixels; its height is the reference for
        // the loading view's top margin.
        display.getSize(size);
        Themer.applyTopMargin("loading_view", views.loadingView, theme, size.y);
    }

}
