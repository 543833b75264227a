/*
 * Abstract base for the app's screens: it inflates the content layout, optionally under a themed
 * toolbar that becomes the activity's support action bar, and logs each lifecycle callback when
 * logLifecycle is set. The toolbar and back-icon flags come from the arguments on first creation
 * and from saved state afterwards, and onSaveInstanceState writes them back under the same keys.
 * onActivityCreated reports a screen_view event to Firebase Analytics, using a bundle that
 * subclasses may override. executeEvents fills each navigation event's target in with Mustache. It
 * then runs the result as a URI, or, when there is no scheme, runs the action map in the render
 * values.
 */
package com.prirero.android.fragments;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import o.ContainerView;
import o.Logger;
import o.ServiceLocator;
import androidx.appcompat.app.ActionBar;
import o.MustacheHelper;
import androidx.appcompat.app.AppCompatActivity;
import translation.Translator;
import com.google.firebase.analytics.FirebaseAnalytics;
import common.PrireRoUri;

/**
 * Base class for fragments. Defines some common basic behaviors.
 */
public abstract class CoreFragment extends Fragment {

    /**
     * Tag passed to Logger.error; it is the simple name of CoreFragment itself, not of the
     * subclass.
     */
    protected final static String TAG = CoreFragment.class.getSimpleName();

    // content layout, will be inflated within toolbar layout
    private int contentLayoutId;

    /**
     * Read in onCreate from the "with_toolbar" argument or saved state, so it must be final before
     * onCreateView; inflateFragmentView and setTitle both branch on it.
     */
    public boolean hasToolbar = true;
    /**
     * Passed to setHomeButtonEnabled when the toolbar is installed, and stored under
     * "show_nav_back".
     */
    public boolean hasNavIcon = true;
    /**
     * Set only by inflateFragmentView when hasToolbar is true, and nulled in onDestroyView, so
     * inflateMenu and clearMenu do nothing outside that span.
     */
    public Toolbar toolbar;
    public String title;

    /**
     * When true, every lifecycle callback logs its label followed by this fragment; it starts
     * false and subclasses switch it on.
     */
    protected boolean logLifecycle = false;

    // Whether or not the fragment is in Picture-in-picture state
    private boolean isInPictureInPicture = false;

    /**
     * Leaves contentLayoutId at 0, so the default onCreateView returns null unless a subclass
     * overrides it.
     */
    public CoreFragment() {
        super();
    }

    /**
     * The given layout is inflated by onCreateView, under the toolbar when hasToolbar holds.
     */
    public CoreFragment(final int contentLayoutId) {
        super();
        this.contentLayoutId = contentLayoutId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifecycle("lifecycle onActivityCreated : ");
        // A subclass can suppress the event by returning null from createFirebaseAnalyticsBundle,
        // which the null check in sendFirebaseAnalytics honours.
        sendFirebaseAnalytics();

    }

    /**
     * Sends screen analytic data to firebase.
     */
    private void sendFirebaseAnalytics() {
        final Context context = getContext();
        final Bundle fbParams = createFirebaseAnalyticsBundle();
        if (context != null && fbParams != null) {
            FirebaseAnalytics.getInstance(context).logEvent("screen_view", fbParams);
        }
    }

    /**
     * Uses the runtime class's simple name for both keys, so each subclass is reported as its own
     * screen, e.g. "DocumentNavFragment".
     */
    protected Bundle createFirebaseAnalyticsBundle() {
        final Bundle fbParams = new Bundle();
        fbParams.putString("screen_name", getClass().getSimpleName());
        fbParams.putString("screen_class", getClass().getSimpleName());
        return fbParams;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        logLifecycle("lifecycle onCreateOptionsMenu : ");
    }

    /**
     * A layoutId of 0 yields null. With a toolbar, the host activity must be an AppCompatActivity, or
     * the casts below throw. Without a toolbar, the view is inflated against container but not
     * attached to it.
     */
    /**
     * Whether the screen is shown inside the side menu ("spotman"), which brings no toolbar of its
     * own: the "spotman_fragment" argument, false when absent.
     */
    public boolean isSpotmanFragment() {
        return getArguments() != null && getArguments().getBoolean("spotman_fragment", false);
    }

    protected View inflateFragmentView(final LayoutInflater inflater, final ViewGroup container, final int layoutId) {
        if (layoutId == 0) {
            return null;
        }

        if (hasToolbar) {
            // Wrap fragment content in a container layout together with the toolbar
            final ContainerView result = new ContainerView(requireContext());
            // Fixed ids give the toolbar a stable id that the content's topToBottom anchor refers
            // to below.
            result.setId(R.id.fragment_toolbar_layout_id);
            result.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            // Marks the wrapper as a transition group so fragment transitions treat it as a single
            // unit.
            result.setTransitionGroup(true);

            // Inflated with a null parent, so the XML root's layout params are dropped and
            // explicit ones are set next.
            toolbar = (Toolbar) inflater.inflate(R.layout.layout_toolbar, null);
            toolbar.setId(R.id.fragment_toolbar_id);
            final ContainerView.LayoutParams toolbarParams = new ContainerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            toolbarParams.topToTop = 0;
            toolbar.setLayoutParams(toolbarParams);
            setupToolbarColor(toolbar);
            result.addView(toolbar);

            // The view group should have been inflated against the content
            // AND layout group, hence "inflate" is not the best option to use
            // hereafter. The same approach with ViewStubs may be more elegant.
            final View content = inflater.inflate(layoutId, null);
            // The zero height goes with the top and bottom anchors set below, which tie the
            // content between the toolbar and the bottom of the wrapper.
            ContainerView.LayoutParams layoutParams = new ContainerView.LayoutParams(MATCH_PARENT, 0);
            // Anchor the content to the toolbar
            layoutParams.topToBottom = toolbar.getId();
            layoutParams.bottomToBottom = 0;
            content.setLayoutParams(layoutParams);

            // Only a ViewGroup can be a transition group; a plain view is added unchanged.
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).setTransitionGroup(true);
            }

            result.addView(content);

            ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) requireActivity()).getSupportActionBar().setHomeButtonEnabled(hasNavIcon);
            Themer.applyNavigationIconTint(toolbar);
            // setTitle reads the title through getSupportActionBar, so it must follow
            // setSupportActionBar above; with no argument it sets an empty title.
            setTitle();

            return result;
        } else {
            // Inflating against container with attachToParent false gives the view the container's
            // layout params; the fragment manager adds the returned view itself.
            return inflater.inflate(layoutId, container, false);
        }
    }

    /**
     * Applies the navigation bar colors of the theme to the toolbar, or the contrast mode
     * colors when contrast mode is on.
     * 
     * @param toolbar the toolbar to color
     */
    protected void setupToolbarColor(final Toolbar toolbar) {
        ThemeHelper themeHelper = ThemeHelper.sharedInstance();
        ContrastModeHelper contrastModeHelper = ServiceLocator.contrastModeHelper();
        // Contrast mode is any appearance other than Default; then the contrast palette replaces
        // the theme's navigation bar colors.
        boolean isContrastMode = contrastModeHelper.getAppearance() != ContrastModeHelper.Appearance.Default;

        // Jackson's path returns a missing node rather than null, so the chained lookups below
        // don't throw when these keys are absent.
        final JsonNode navigationBarNode = themeHelper.themeOrLoad().getDefault().path("navigation_bar");
        Themer.setDefaultBackground(navigationBarNode);
        toolbar.setBackgroundColor(
                isContrastMode
                        ? contrastModeHelper.colorOrDefault(ContrastModeColor.Background3, Color.WHITE)
                        : themeHelper.parseColorOr(navigationBarNode.path("background_color").asText(), Color.WHITE));
        // Fallbacks differ by mode: black title text in contrast mode, white from the theme path.
        toolbar.setTitleTextColor(
                isContrastMode
                        ? contrastModeHelper.colorOrDefault(ContrastModeColor.Primary, Color.BLACK)
                        : themeHelper.parseColorOr(navigationBarNode.path("title").path("font_color").asText(), Color.WHITE));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        logLifecycle("lifecycle onAttach : ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("lifecycle onCreate : ");
        // Saved state wins over arguments, so a value changed after creation survives recreation;
        // in both sources a missing key reads as true.
        if (savedInstanceState != null) {
            this.hasToolbar = savedInstanceState.getBoolean("with_toolbar", true);
            this.hasNavIcon = savedInstanceState.getBoolean("show_nav_back", true);
        } else if (getArguments() != null) {
            this.hasToolbar = getArguments().getBoolean("with_toolbar", true);
            this.hasNavIcon = getArguments().getBoolean("show_nav_back", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logLifecycle("lifecycle onCreateView : " + this);
        // Uses the constructor's layout id; subclasses with their own layout, such as
        // DocumentNavFragment, override this method instead.
        return inflateFragmentView(inflater, container, contentLayoutId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifecycle("lifecycle onViewCreated : " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("lifecycle onStart : ");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("lifecycle onResume : ");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("lifecycle onPause : ");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("lifecycle onStop : ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifecycle("lifecycle onDestroyView : ");
        // Only a fragment that built a toolbar has one to release; dropping its menu, listener and
        // reference stops this fragment holding on to the destroyed view.
        if (toolbar != null) {
            clearMenu();
            toolbar.setOnClickListener(null);
            toolbar = null;
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads first on recreation.
        outState.putBoolean("with_toolbar", this.hasToolbar);
        outState.putBoolean("show_nav_back", this.hasNavIcon);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("lifecycle onDestroy : ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("lifecycle onDetach : ");
    }

    private void logLifecycle(final String message) {
        if (logLifecycle) {
            // Logs the label, which ends in " : ", followed by the fragment's toString.
            Logger.log("%s%s", message, this);
        }
    }

    public Translator getTrHelper() {
        return ServiceLocator.translator();
    }

    public ThemeHelper getThemeHelper() {
        return ThemeHelper.sharedInstance();
    }

    public void executeEvents(final List<NavEvent> navEvents, RenderValues renderValues) {
        executeEvents(navEvents, null, renderValues);
    }

    /**
     * A null list does nothing; null entries are skipped, and so are events of other types when
     * filter is non-null. Each event runs in its own try, so one failure is logged and the loop
     * moves on.
     */
    public void executeEvents(final List<NavEvent> navEvents, final NavEvent.NavEventType filter, RenderValues renderValues) {
        if (navEvents == null) {
            return;
        }
        for (final NavEvent navEvent : navEvents) {
            if (navEvent == null || (filter != null && navEvent.getType() != filter)) {
                continue;
            }
            try {
                // The target is a Mustache template filled from renderValues before it is parsed.
                String uri = MustacheHelper.render(navEvent.getTarget(), renderValues);

                // If we have a url, assume it was a link
                if (Uri.parse(uri).getScheme() != null) {
                    // A rendered target with a scheme is parsed as a URI, and its function runs
                    // against this fragment. Without a scheme, the "action" entry of renderValues
                    // is used; a value that is not a Map throws ClassCastException, which is
                    // caught below.
                    PrireRoUri.parse(uri)
                            .toFunction()
                            .execute(this);
                } else {
                    // Otherwise execute the action given in the render values.
                    PrireRoUri.fromMap((Map<String, Object>) renderValues.get("action"))
                            .toFunction()
                            .execute(this);
                }
            } catch (Exception e) {
                Logger.error(TAG, "Unable to execute event!", e);
            }
        }
    }

    public void setTitle() {
        // Clears the toolbar title; inflateFragmentView calls it right after installing the
        // toolbar.
        setTitle("");
    }

    public void setTitle(String title) {
        // requireActivity throws when the fragment is not attached, and the cast assumes an
        // AppCompatActivity host; the title changes only if this fragment shows a toolbar and an
        // action bar exists.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (hasToolbar && actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Clones the inflater with a ContextThemeWrapper, so themeId overrides the activity theme for
     * this one layout only.
     */
    protected View inflateThemedView(ViewGroup container, LayoutInflater inflater, int layoutId, int themeId, boolean attachToParent) {
        final Context contextThemeWrapper =
                new ContextThemeWrapper(getActivity(), themeId);
        LayoutInflater themedInflater = inflater.cloneInContext(contextThemeWrapper);
        return themedInflater.inflate(layoutId, container, attachToParent);
    }

    /**
     * @return Whether the Fragment is added and not detached.
     */
    public boolean isActive() {
        return isAdded() && !isDetached();
    }

    protected JsonNode getNavThemeDirectives() {
        // The same default theme node whose navigation_bar section setupToolbarColor reads.
        return ThemeHelper.sharedInstance().themeOrLoad().getDefault();
    }

    protected void clearCustomActionBar() {
        // Unlike setTitle, this tolerates a detached fragment: with no activity or no custom view
        // nothing happens. The custom view is hidden, not removed.
        final AppCompatActivity activity = ((AppCompatActivity) getActivity());
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null && actionBar.getCustomView() != null) {
                actionBar.getCustomView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shortcut for tapping into the activity's Fragment store.
     *
     * @return the fragment manager  of the activity or null if fragment is not attached.
     */
    public FragmentManager getActivityFragmentManager() {
        if (getActivity() == null) {
            return null;
        }
        return getActivity().getSupportFragmentManager();
    }

    /**
     * Inflate the menu for the toolbar of the given fragment.
     *
     * @param menuId
     * @return The inflated menu view or null if no toolbar set.
     */
    protected Menu inflateMenu(final int menuId) {
        // Toolbar.inflateMenu appends to the current items, so call clearMenu first to replace the
        // menu rather than add to it.
        if (toolbar == null) {
            return null;
        }

        toolbar.inflateMenu(menuId);
        final Menu menu = toolbar.getMenu();
        return menu;
    }

    /**
     * Hide the menu.
     */
    public void clearMenu() {
        // Also called from onDestroyView just before the toolbar reference is dropped.
        if (toolbar != null)
            toolbar.getMenu().clear();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // Starts false and changes only through this callback, so getIsInPictureInPicture answers
        // from the last mode change seen.
        isInPictureInPicture = isInPictureInPictureMode;
    }

    public boolean getIsInPictureInPicture() {
        return isInPictureInPicture;
    }
}
