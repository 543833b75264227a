/*
 * Base for objects that drive a fragment's root view. It holds the owning CoreFragment and its
 * view, gives subclasses shared theme and translation helpers, and offers Snackbar messages and
 * execution of navigation events against the fragment. Subclasses override the empty applyTheme,
 * onResume and showProgress hooks. release() drops both references, after which methods that use
 * the fragment or view would hit null.
 */
package o;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.prirero.android.bottombar.BottomNavigationNavFragment;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import common.PrireRoUri;
import translation.Translator;

import java.util.List;

public abstract class BaseFragmentView {

	protected static final String TAG = "CoreFragmentView";

	public final ThemeHelper themeHelper = ThemeHelper.getInstance();
	protected final Translator strings = ServiceLocator.INSTANCE.translator();

	private CoreFragment fragment;
	public View view;

	public BaseFragmentView(final CoreFragment fragment, final View view) {
		this.fragment = fragment;
		this.view = view;

		if (view != null) {
			// A clickable root consumes touches, so taps on its empty areas do not fall through to
			// views underneath.
			view.setClickable(true);
		}
	}

	public final void showMessage(String message, int duration) {
		showSnackbar(message, duration, null);
	}

	private void showSnackbar(String message, int duration, BaseTransientBottomBar.BaseCallback<Snackbar> callback) {
		// Hidden fragments show nothing; this dereferences the fragment, so it must run before
		// release().
		if (!fragment.isVisible()) {
			return;
		}

		// On phones, unless the fragment is a NavFragment whose nav doc is fullscreen, the message
		// goes to the visible bottom navigation fragment instead; any other fragment type counts
		// as not fullscreen.
		if (!App.getInstance().isTablet() && (getFragment() instanceof NavFragment ? !((NavFragment) getFragment()).getNavDoc().isFullscreen() : true)) {
			BottomNavigationNavFragment bNavFragment = (BottomNavigationNavFragment) getFragment().getActivityFragmentManager().findFragmentByTag("bottom_navigation");
			if (bNavFragment != null && bNavFragment.isVisible()) {
				bNavFragment.displaySnackbar(message, duration, callback);
				return;
			}
		}

		// Fallback: a Snackbar anchored to this view, used on tablets, in fullscreen nav
		// fragments, or when no bottom navigation fragment is visible.
		BaseTransientBottomBar snackbar = Snackbar.make(view, message, duration);
		if (callback != null) {
			snackbar.addCallback(callback);
		}

		snackbar.show();
	}

	protected final void navigate(List<NavEvent> events, RenderValues renderValues) {
		// Events run in list order; each target is rendered with the given values, parsed and
		// executed on the fragment, and a failure is logged so later events still run.
		for (NavEvent e : events) {
			try {
				String resolvedTarget = MustacheHelper.render(e.getTarget(), renderValues);
				PrireRoUri.fromString(resolvedTarget, false).toFunction().execute(fragment);
			} catch (Exception ex) {
				AppLog.error(ex, "Unable to execute nav event: " + e.getTarget());
			}
		}
	}

	public final ThemeHelper getThemeHelper() {
		return themeHelper;
	}

	public final Translator getStrings() {
		return strings;
	}

	public final View getView() {
		return view;
	}

	public CoreFragment getFragment() {
		return fragment;
	}

	protected final FragmentManager getParentManager() {
		return fragment.getParentFragmentManager();
	}

	protected final FragmentManager getChildManager() {
		return fragment.getChildFragmentManager();
	}

	public void release() {
		fragment = null;
		view = null;
	}

	protected void applyTheme() { }

	public void onResume() { }

	public void showProgress() { }

	public abstract static class BaseViewHolder {

		public final View itemView;

		public BaseViewHolder(final View view) {
			this.itemView = view;
		}
	}
}
