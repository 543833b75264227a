/*
 * Shows a DecoratedNavDoc as a RecyclerView list or grid, with header section filters, search and
 * placeholder views for empty states. The constructor chooses the layout. Search messages and
 * applyFilters both go to the shared adapter and then clear filterState's items. The adapter is a
 * public field assigned from outside, and every path except applyFilters expects it to be set
 * already. updateHeaderFilters builds the header bar from the adapter's sections.
 * showNothingFound, showNoResults and hideEmptyViews switch the title, subtitle and button between
 * their states.
 */
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter;
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter;
import com.prirero.android.fragments.ListNavFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.DecoratedNavDoc;

import java.util.LinkedList;
import java.util.Set;

import common.DeviceInfo;

public final class ListNavPresenter extends FilterableNavPresenter<DecoratedNavDoc, ListNavFragment> {
    /**
     * May be null. Its items are cleared after every search or filter pass.
     */
    public ListState filterState;
    /**
     * Must be a GroupedListRecyclerAdapter whenever the header filter methods reach their casts.
     */
    public FilterableListRecyclerAdapter adapter;
    private DecoratedNavDoc doc;
    /**
     * Installed on the empty-view button by showNoResults. A null value leaves the button with no
     * action.
     */
    public View.OnClickListener nothingMatchClickListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this presenter, so
     * searches run on that thread.
     */
    public SearchHandler searchHandler = new SearchHandler();
    public ViewHolder views;

    public static final class ViewHolder extends NavDocPresenter.NavViews {
        final Button button;
        public final FastScroller fastScroller;
        public final androidx.recyclerview.widget.RecyclerView recyclerView;
        final TextView subtitle;
        final TextView title;

        public ViewHolder(View view) {
            super(view);
            this.recyclerView = (androidx.recyclerview.widget.RecyclerView) view.findViewById(R.id.list);
            this.fastScroller = (FastScroller) view.findViewById(R.id.fast_scroller);
            this.title = (TextView) view.findViewById(R.id.no_data_title);
            this.subtitle = (TextView) view.findViewById(R.id.no_data_description);
            this.button = (Button) view.findViewById(R.id.no_data_button);
        }
    }

    // Runs the search query carried in the message against the adapter.
    public final class SearchHandler extends Handler {
        private ListNavPresenter outer;

        SearchHandler() {
            this.outer = ListNavPresenter.this;
        }

        @Override
        public final void handleMessage(Message message) {
            this.outer.adapter.search((String) message.obj);
            if (this.outer.filterState != null) {
                this.outer.filterState.items.clear();
            }
        }
    }

    public ListNavPresenter(ListNavFragment listNavFragment, DecoratedNavDoc decoratedNavDoc, View view) {
        super(listNavFragment, decoratedNavDoc, view);
        this.doc = decoratedNavDoc;
        this.views = new ViewHolder(view);
        Context requireContext = getHostFragment().requireContext();
        DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
        // In grid mode the items are laid out in a grid with no dividers, and the plain decoration
        // set here makes updateHeaderFilters hide the header filters.
        if (this.doc.useGridLayout()) {
            int spanCount = deviceInfo.isTablet() ? 3 : 2;
            // Uses 3 spans on tablets and 2 otherwise. The argument 1 is vertical orientation, and
            // false means the layout is not reversed.
            androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(requireContext, spanCount, 1, false);
            this.views.recyclerView.setLayoutManager(gridLayoutManager);
            this.doc.setDecorationType(NavFragment.DecorationType.PlainDecoration);
            // Returning here skips the divider decoration that only list mode adds.
            return;
        }
        androidx.recyclerview.widget.LinearLayoutManager linearLayoutManager = new androidx.recyclerview.widget.LinearLayoutManager(requireContext);
        this.views.recyclerView.setLayoutManager(linearLayoutManager);
        // The divider follows the linear layout's orientation, which is vertical by default.
        androidx.recyclerview.widget.DividerItemDecoration dividerDecoration = new androidx.recyclerview.widget.DividerItemDecoration(requireContext, linearLayoutManager.getOrientation());
        this.views.recyclerView.addItemDecoration(dividerDecoration);
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Reads this doc's nav theme node, whose empty_view child styles the placeholder views
        // below.
        JsonNode nav = ThemeHelper.getInstance().themeOrLoad().getNav(this.navDoc);
        Themer.applyBackground(this.views.recyclerView, NullNode.instance, ContrastModeColor.Background4);
        applyBaseTheme();
        // Jackson's path returns a missing node instead of null, so an absent empty_view key is
        // still safe to pass on.
        JsonNode path = nav.path("empty_view");
        // Only title is checked, so any layout that has a title is expected to have the subtitle
        // and button too.
        if (this.views.title != null) {
            Themer.applyTextStyle("title", this.views.title, path, null);
            Themer.applyTextStyle("subtitle", this.views.subtitle, path, null);
            Themer.applyButton("button", this.views.button, path);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        applyTheme();
    }

    public final void showList() {
        showView(this.views.recyclerView);
    }

    public final void hideList() {
        hideView(this.views.recyclerView);
    }

    public final void updateHeaderFilters() {
        // Because && binds tighter than ||, the first two tests together mean neither indexed nor
        // grouped. That short-circuits before the cast, so the cast only runs for indexed or
        // grouped decorations.
        if (this.doc.getDecorationType() != NavFragment.DecorationType.IndexedDecoration
                && this.doc.getDecorationType() != NavFragment.DecorationType.GroupedDecoration
                || ((GroupedListRecyclerAdapter) this.adapter).getSections().size() <= 1
                || !getNavFragment().shouldShowHeaderFilters()
                || this.navDoc.useGridLayout()) {
            getNavFragment().hideHeaderFilters();
        } else {
            getNavFragment().showHeaderFilters();
        }
        // Built under the same conditions as the show branch. For example, sections {A, B, C} give
        // [all label, A, B, C], while a single section adds nothing.
        LinkedList linkedList = new LinkedList();
        if (this.doc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration || this.doc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration) {
            // The order of the header entries follows the adapter's set iteration order.
            Set<String> sections = ((GroupedListRecyclerAdapter) this.adapter).getSections();
            if (sections.size() > 1 && getNavFragment().shouldShowHeaderFilters() && !this.navDoc.useGridLayout()) {
                linkedList.addAll(sections);
            }
        }
        if (!linkedList.isEmpty()) {
            linkedList.addFirst(Translations.get("filters.all"));
            getNavFragment().addHeaderFilters(linkedList);
        }
    }

    @Override
    public final void applyFilters(FiltersDocument filtersDocument) {
        // Does nothing while no adapter has been assigned.
        FilterableListRecyclerAdapter filterableListRecyclerAdapter = this.adapter;
        if (filterableListRecyclerAdapter != null) {
            filterableListRecyclerAdapter.filter(filtersDocument);
            ListState state = this.filterState;
            if (state != null) {
                state.items.clear();
            }
        }
    }

    public final void filterByHeaderValue(String str) {
        // The match is case-insensitive against the all label. Any other value is passed on as a
        // section name.
        if (str.equalsIgnoreCase(Translations.format("filters.all", new Object[0]))) {
            ((GroupedListRecyclerAdapter) this.adapter).resetFilterByHeader();
        } else {
            ((GroupedListRecyclerAdapter) this.adapter).filterByHeader(str);
        }
    }

    public final void showNothingFound() {
        if (getViews().loadingView != null) {
            getViews().loadingView.setVisibility(View.GONE);
        }
        // Each text uses the placeholder's own value when present and falls back to these
        // translations.
        String defaultTitle = getTranslator().translate("list_nav.nocontents.title", new Object[0]);
        String defaultSubtitle = getTranslator().translate("list_nav.nocontents.subtitle", new Object[0]);
        String defaultButton = getTranslator().translate("list_nav.nocontents.button", new Object[0]);
        NoDataPlaceholder nothingFoundPlaceholder = this.doc.getNothingFoundPlaceholder();
        String title = nothingFoundPlaceholder != null && nothingFoundPlaceholder.getTitle() != null
                ? nothingFoundPlaceholder.getTitle() : defaultTitle;
        this.views.title.setText(title);
        String subtitle = nothingFoundPlaceholder != null && nothingFoundPlaceholder.getDescription() != null
                ? nothingFoundPlaceholder.getDescription() : defaultSubtitle;
        this.views.subtitle.setText(subtitle);
        String buttonCaption = nothingFoundPlaceholder != null && nothingFoundPlaceholder.getButtonCaption() != null
                ? nothingFoundPlaceholder.getButtonCaption() : defaultButton;
        this.views.button.setText(buttonCaption);
        // A click listener is attached only when the placeholder has nav event specs. Otherwise
        // any listener set earlier stays on the button.
        if (nothingFoundPlaceholder != null && !nothingFoundPlaceholder.getNavEventSpecs().isEmpty()) {
            this.views.button.setOnClickListener(new NothingFoundClickListener(this, nothingFoundPlaceholder));
        }
        showView(this.views.title);
        showView(this.views.subtitle);
        // The placeholder is read again here, and the button is shown under the same test that
        // attached its listener.
        NoDataPlaceholder nothingFoundPlaceholder2 = this.doc.getNothingFoundPlaceholder();
        if (nothingFoundPlaceholder2 == null || nothingFoundPlaceholder2.getNavEventSpecs().isEmpty()) {
            // INVISIBLE keeps the button's layout space, unlike the GONE of hideEmptyViews.
            this.views.button.setVisibility(View.INVISIBLE);
        } else {
            showView(this.views.button);
        }
    }

    public final void showNoResults() {
        // Uses the same fallback pattern as showNothingFound with the noresults keys. Unlike
        // showNothingFound, it leaves the loading view as it is.
        String defaultTitle = getTranslator().translate("list_nav.noresults.title", new Object[0]);
        String defaultSubtitle = getTranslator().translate("list_nav.noresults.subtitle", new Object[0]);
        String defaultButton = getTranslator().translate("list_nav.noresults.button", new Object[0]);
        NoDataPlaceholder nothingMatchPlaceholder = this.doc.getNothingMatchPlaceholder();
        String title = nothingMatchPlaceholder != null && nothingMatchPlaceholder.getTitle() != null
                ? nothingMatchPlaceholder.getTitle() : defaultTitle;
        this.views.title.setText(title);
        String subtitle = nothingMatchPlaceholder != null && nothingMatchPlaceholder.getDescription() != null
                ? nothingMatchPlaceholder.getDescription() : defaultSubtitle;
        this.views.subtitle.setText(subtitle);
        String buttonCaption = nothingMatchPlaceholder != null && nothingMatchPlaceholder.getButtonCaption() != null
                ? nothingMatchPlaceholder.getButtonCaption() : defaultButton;
        this.views.button.setText(buttonCaption);
        // Unlike showNothingFound, the button is always shown here, with whatever
        // nothingMatchClickListener currently holds.
        this.views.button.setOnClickListener(this.nothingMatchClickListener);
        showView(this.views.title);
        showView(this.views.subtitle);
        showView(this.views.button);
    }

    public final void hideEmptyViews() {
        // GONE, so the empty views take no layout space.
        this.views.title.setVisibility(View.GONE);
        this.views.subtitle.setVisibility(View.GONE);
        this.views.button.setVisibility(View.GONE);
    }

    @Override
    public final NavDocPresenter.NavViews getViews() {
        return this.views;
    }
}
