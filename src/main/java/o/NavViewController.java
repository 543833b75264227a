package o;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.NavFragment;
import com.prirero.android.models.navdoc.NavDoc;

import translation.Translator;

/**
 * Base of the nav views that a nav fragment builds around its root view: keeps the fragment and
 * its nav doc, and hands out the view holder of the screen.
 */
public abstract class NavViewController<ND extends NavDoc, F extends NavFragment> extends NavView {

    public F navFragment;
    public ND navDoc;

    public NavViewController(final F fragment, final ND navDoc, final View view) {
        super(fragment, view);
        this.navFragment = fragment;
        this.navDoc = navDoc;
    }

    public abstract ViewHolder getViewHolder();

    public F getHostFragment() {
        return navFragment;
    }

    /** The root view this nav view renders into. */
    public final View getContentView() {
        return getView();
    }

    /** The host fragment; throws when the view was released. */
    public final F requireFragment() {
        if (navFragment == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " was released from its fragment");
        }
        return navFragment;
    }

    /**
     * The translation of a key of this screen: looked up under the nav doc's type first
     * ("<type>.<key>"), then as given.
     */
    public String translate(String rawKey) {
        final Translator translator = ServiceLocator.INSTANCE.translator();
        final String scopedKey = navDoc.getType() + "." + rawKey;
        final String translation = translator.translate(scopedKey);
        return translation.equals(scopedKey) ? translator.translate(rawKey) : translation;
    }

    /** Applies the current theme again, after it changed. */
    public void reTheme() {
        applyTheme();
    }

    /** The fragment manager for fragments shown inside this view. */
    protected final FragmentManager getFragmentManager() {
        return navFragment.getChildFragmentManager();
    }

    /** Drops the fragment; the view must not be used afterwards. */
    public void release() {
        navFragment = null;
    }

    public static class ViewHolder extends NavView.ViewHolder {

        public ViewHolder(final View view) {
            super(view);
        }
    }
}
