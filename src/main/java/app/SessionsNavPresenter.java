/*
 * Presenter for a sessions screen that pages through content in a ViewPager under a title
 * indicator. Search and filters are forwarded whole to the pager adapter. The constructor binds
 * PagerViews and themes them. pagerAdapter is public and is not set here, so it must be assigned
 * before setupPager, search, applyFilters or page selection use it. Selecting a page updates the
 * indicator's content description. The no-results placeholder takes its texts from the doc and
 * falls back to translated defaults.
 */
package app;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.views.agenda.TitlePageIndicator;
import com.prirero.android.utils.RenderValues;

import o.AppLog;
import o.FilterableNavPresenter;
import o.NavDocPresenter;

public final class SessionsNavPresenter extends FilterableNavPresenter<SessionsNavDoc, SessionsNavFragment> implements ViewPager.OnPageChangeListener {

    public SessionsViewPagerAdapter pagerAdapter;
    public PagerViews views;
    private static String TAG = "SessionsFragmentView";
    private SessionsNavDoc doc;

    /**
     * applyTheme reads views.indicator, so views is built before the call.
     */
    public SessionsNavPresenter(SessionsNavFragment fragment, SessionsNavDoc doc, View view) {
        super(fragment, doc, view);
        this.doc = doc;
        this.views = new PagerViews(view);
        applyTheme();
    }

    /**
     * Call only after pagerAdapter is assigned. Links the pager to the adapter and the indicator,
     * then registers this presenter for page changes.
     */
    public void setupPager() {
        views.pager.setAdapter(pagerAdapter);
        // Stops the pager from saving and restoring its own view state.
        views.pager.setSaveEnabled(false);
        views.indicator.setViewPager(views.pager);
        views.indicator.setTitlePadding(5);
        views.indicator.setTextColor(Color.BLACK);
        if (views.indicator != null) {
            views.indicator.setOnPageChangeListener(this);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        JsonNode navDefaultTheme = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc);
        applyBaseTheme();
        Themer.applyBackground("tool_bar", views.indicator, navDefaultTheme, null);
        // The footer line and marker are hidden, so the selected title shows only through its
        // color.
        views.indicator.setFooterColor(Color.TRANSPARENT);
        views.indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);

        // Jackson's path() never returns null, so a missing key yields empty text instead of an
        // exception. Color.WHITE is the fallback passed to parseColorOr.
        int titleColor = ThemeHelper.getInstance().parseColorOr(navDefaultTheme.path("navigation_bar").path("title").path("font_color").asText(), Color.WHITE);
        views.indicator.setSelectedColor(titleColor);
    }

    @Override
    public void release() {
        super.release();
    }

    public void refreshPager() {
        refreshView(views.pager);
    }

    /**
     * The log line only records the query; the pager adapter does the actual searching.
     */
    public void search(String query) {
        AppLog.log(TAG, "Searching for: " + query);
        pagerAdapter.search(query);
    }

    @Override
    public void applyFilters(FiltersDocument filtersDocument) {
        AppLog.log(TAG, "Filtering : "+ filtersDocument);
        pagerAdapter.filter(filtersDocument);
    }

    /**
     * Each no-data text uses the doc's nothing-found placeholder when both the placeholder and
     * that field are non-null, and otherwise the translated list_nav.nocontents default. For
     * example, a placeholder with only a title shows that title together with the default subtitle
     * and button caption.
     */
    public void updateNoDataPlaceholder() {
        String defaultNoDataTitle = getTranslator().translate("list_nav.nocontents.title");
        String defaultNoDataDescription = getTranslator().translate("list_nav.nocontents.subtitle");
        String defaultNoDataButton = getTranslator().translate("list_nav.nocontents.button");

        NoDataPlaceholder placeholder = doc.getNothingFoundPlaceholder();
        String noDataTitle = placeholder != null && placeholder.getTitle() != null ? placeholder.getTitle() : defaultNoDataTitle;
        views.titleView.setText(noDataTitle);
        String noDataDescription = placeholder != null && placeholder.getDescription() != null ? placeholder.getDescription() : defaultNoDataDescription;
        views.descriptionView.setText(noDataDescription);
        String noDataButton = placeholder != null && placeholder.getButtonCaption() != null ? placeholder.getButtonCaption() : defaultNoDataButton;
        views.actionButton.setText(noDataButton);
        // The click handler is attached only when the placeholder has nav events to run.
        if (placeholder != null && !placeholder.getNavEventSpecs().isEmpty()) {
            views.actionButton.setOnClickListener((v) -> showPlaceholder(placeholder));
        }
        views.titleView.setVisibility(TextView.VISIBLE);
        views.descriptionView.setVisibility(TextView.VISIBLE);
        NoDataPlaceholder noDataPlaceholder = doc.getNothingFoundPlaceholder();
        // The placeholder is read again here. Without nav events the button is made INVISIBLE,
        // which keeps its layout space, not GONE.
        if (noDataPlaceholder == null || noDataPlaceholder.getNavEventSpecs().isEmpty()) {
            views.actionButton.setVisibility(View.INVISIBLE);
        } else {
            views.actionButton.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Runs the placeholder's nav events with a newly created RenderValues.
     */
    public void showPlaceholder(NoDataPlaceholder placeholder) {
        handleNavEvents(placeholder.getNavEventSpecs(), new RenderValues());
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) {
        updateContentDescription(position);
    }

    /**
     * Checks the position against the page count. For example, with 3 pages, position 3 leaves the
     * description as it was.
     */
    public void updateContentDescription(int position) {
        if (pagerAdapter.getSessionPages().size() > position) {
            String title = pagerAdapter.getSessionPages().get(position).title;
            views.indicator.setContentDescription(title);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) { }


    @Override
    public NavDocPresenter.NavViews getViews() {
        return views;
    }

    /**
     * Sessions-specific views found by id under the root, added to the base NavViews. The no-data
     * views are filled by updateNoDataPlaceholder.
     */
    public final class PagerViews extends NavDocPresenter.NavViews {

        public final ViewPager pager;
        public final TitlePageIndicator indicator;
        public final TextView titleView;
        public final TextView descriptionView;
        public final Button actionButton;

        public PagerViews(View root) {
            super(root);
            pager = root.findViewById(R.id.sessions_pager);
            indicator = root.findViewById(R.id.indicator);
            titleView = root.findViewById(R.id.no_data_title);
            descriptionView = root.findViewById(R.id.no_data_description);
            actionButton = root.findViewById(R.id.no_data_button);
        }
    }

}
