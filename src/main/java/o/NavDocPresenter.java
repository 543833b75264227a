package o;

import android.view.View;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import translation.Translator;

/**
 * A nav view that presents its nav doc in the fragment's layout: it names the views of the screen
 * (its {@link NavViews}), shows and hides them, themes the root from the doc's nav theme and runs
 * the doc's nav events when the user taps.
 */
public abstract class NavDocPresenter<ND extends NavDoc, F extends NavFragment> extends NavViewController<ND, F> {

    protected NavDocPresenter(F fragment, ND doc, View view) {
        super(fragment, doc, view);
    }

    /** The views of the screen this presenter fills. */
    public abstract NavViews getViews();

    @Override
    public ViewHolder getViewHolder() {
        return getViews();
    }

    /** The fragment this presenter draws into. */
    public F getNavFragment() {
        return navFragment;
    }

    @Override
    public void render() {
        refresh();
    }

    /** Shows the nav doc again; the base has no views of its own to fill, subclasses fill theirs. */
    public void refresh() {
    }

    /** The background of the screen's root, from the nav doc's theme. */
    protected void applyBaseTheme() {
        Themer.applyBackground(getView(), ThemeHelper.getInstance().themeOrLoad().getNav(navDoc), ContrastModeColor.Background1);
    }

    protected Translator getTranslator() {
        return ServiceLocator.INSTANCE.translator();
    }

    protected void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Lays the view out and draws it again, after what it shows changed. */
    protected void refreshView(View view) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    /** Runs the tap events of the given specs, their targets rendered with the given values. */
    public void handleNavEvents(List<NavEvent> navEventSpecs, RenderValues renderValues) {
        NavEventDispatcher.dispatch(navEventSpecs, NavEvent.NavEventType.Tap, renderValues, navFragment == null ? null : navFragment.getContext());
    }

    public static class NavViews extends NavViewController.ViewHolder {
        public NavViews(View view) {
            super(view);
        }
    }
}
