/*
 * Shows session rows in an expandable list and narrows them by search text and selected filters,
 * which arrive through the factory method or through local broadcasts. Search and filter calls
 * store their input on the adapter's filter, then post message 0 to a handler that runs the
 * filter: 500 ms later for search, at once for filters. Posting removes any pending message first,
 * so a newer call replaces an older one. When the adapter reports completion, the fragment hides
 * the progress bar and shows or hides a no-match placeholder, whose texts come from translations
 * unless the nav document overrides them. The view and adapter are built once in onCreateView, and
 * search, filter and setSearchTemplate do nothing before that.
 */
package com.prirero.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.roche.mytrialconnect.R;
import com.prirero.android.adapters.listviews.FilteringFinishedListener;
import com.prirero.android.adapters.listviews.SessionsModelAdapter;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.List;

import o.App;
import o.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import o.Translations;

/**
 * Fragment that is responsible for showing the Sessions data in an ExpandableListView.
 * A ModelAdapter is used to feed the Sessionsdata to this ListView.
 * <p/>
 * The fragment also listens to a few broadcast events:
 * - Search
 * - Filter
 */
public class SessionsListFragment extends CoreFragment implements FilteringFinishedListener {
    /**
     * Action strings for the two local broadcasts registered in onCreate; a sender uses these to
     * reach mSearchReceiver and mFilterReceiver.
     */
    public static String SEARCH_RECEIVER = "search-receiver";
    public static String FILTER_RECEIVER = "filter-receiver";

    /**
     * Built in onCreateView and null until then, which search, filter and setSearchTemplate check
     * so they can return early.
     */
    protected SessionsModelAdapter sessionsModelAdapter;

    /**
     * Taken from the nav document in newInstance and handed to the adapter's filter once the view
     * exists.
     */
    protected String searchTemplate;

    /**
     * Last search text and filters. newInstance sets them so onCreateView can replay them, and
     * each later search or filter call overwrites them.
     */
    protected String searchText;
    protected FiltersDocument filtersDocument;

    /**
     * Rows handed to the adapter; onCreateView returns no view while this is null.
     */
    protected List<BaseRowInfo> sessionsData;
    /**
     * Debounces filter runs; created in onCreateView, and onDestroy clears its pending messages.
     */
    protected SearchHandler searchHandler;

    /**
     * Kept across view recreation so onCreateView returns the same view and adapter instead of
     * building new ones.
     */
    private SessionsViewHolder sessionsListViewHolder;

    public List<BaseRowInfo> getSessionsData() {
        return sessionsData;
    }

    /**
     * Caches the list, the no-match placeholder views and the progress bar found in the fragment
     * layout.
     */
    public static class SessionsViewHolder extends RecyclerView.ViewHolder {
        protected final ExpandableListView listView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final Button buttonView;
        private final ViewGroup contentLayout;
        private final ProgressBar progressBar;

        public SessionsViewHolder(View v) {
            super(v);

            listView = (ExpandableListView) v.findViewById(R.id.list);
            titleView = (TextView) v.findViewById(R.id.no_data_title);
            descriptionView = (TextView) v.findViewById(R.id.no_data_description);
            buttonView = (Button) v.findViewById(R.id.no_data_button);
            contentLayout = (ViewGroup) v.findViewById(R.id.no_data_placeholder_layout);
            progressBar = (ProgressBar) v.findViewById(R.id.loading_progressBar);
        }
    }

    /**
     * Reads back the nav document that newInstance stored in the arguments under nav_doc.
     */
    public SessionsNavDoc getNavDoc() {
        return (SessionsNavDoc) this.getArguments().getSerializable("nav_doc");
    }

    /**
     * Only the nav document goes into the arguments bundle. The rows, search text and filters are
     * held in plain fields set here.
     */
    public static SessionsListFragment newInstance(SessionsNavDoc navDoc, List<BaseRowInfo> sessionsData,
                                                   String searchText, FiltersDocument filtersDocument) {
        SessionsListFragment f = new SessionsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("nav_doc", navDoc);
        f.setArguments(args);
        f.searchTemplate = navDoc.getSearchTemplate();
        f.searchText = searchText;
        f.filtersDocument = filtersDocument;
        f.sessionsData = sessionsData;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        hasToolbar = false;
        super.onCreate(savedInstanceState);

        // Receivers stay registered from onCreate until onDestroy, not just while the fragment is
        // visible, so search and filter broadcasts reach it even off screen.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(mSearchReceiver,
                new IntentFilter(SEARCH_RECEIVER));
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(mFilterReceiver,
                new IntentFilter(FILTER_RECEIVER));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued filter message so handleMessage does not run after the fragment is
        // destroyed.
        if (searchHandler != null) {
            searchHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mSearchReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mFilterReceiver);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Re-use previous view holder if set
        if (sessionsListViewHolder != null) {
            return sessionsListViewHolder.itemView;
        }

        // Cannot render data
        if (getSessionsData() == null) return null;

        // The layout root is a FrameLayout; the holder wraps it, and its itemView is what this
        // method returns.
        FrameLayout sessionsListView = (FrameLayout) inflater.inflate(
                R.layout.fragment_sessions_list, container, false);
        sessionsListViewHolder = new SessionsViewHolder(sessionsListView);

        // The handler must exist before the search and filter replays below, since both post to
        // it.
        searchHandler = new SearchHandler();
        sessionsModelAdapter = new SessionsModelAdapter(SessionsListFragment.this, getActivity(),
                getNavDoc(), getSessionsData());
        sessionsListViewHolder.listView.setAdapter((ExpandableListAdapter) sessionsModelAdapter);

        // Replays the state given to newInstance: template first, then search text, then filters.
        // A filter replay removes the delayed search message and posts an immediate one with null
        // text; the search text was already stored through setSearchText.
        if (searchTemplate != null) {
            setSearchTemplate(searchTemplate);
        }

        if (searchText != null) {
            search(searchText);
        }

        if (filtersDocument != null) {
            filter(filtersDocument);
        }

        // Captured once for use by the click listeners below.
        final Context context = sessionsListViewHolder.listView.getContext();

        // Returning true marks the click as handled, so the group does not toggle. For master
        // sessions runClickEvents returns false, and the list expands or collapses the group as
        // usual.
        sessionsListViewHolder.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return runClickEvents(sessionsModelAdapter.getGroup(groupPosition).row_click, context);
            }
        });

        sessionsListViewHolder.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return runClickEvents(sessionsModelAdapter.getChild(groupPosition, childPosition).row_click, context);
            }
        });

        // Applies each group's stored expanded flag to the list; with three groups flagged true,
        // false, true, groups 0 and 2 open and group 1 closes.
        int groupCount = sessionsModelAdapter.getGroupCount();

        new RenderValues();

        for (int i = 0; i < groupCount; i++) {
            if (sessionsModelAdapter.getGroup(i).expanded) {
                sessionsListViewHolder.listView.expandGroup(i);
            } else {
                sessionsListViewHolder.listView.collapseGroup(i);
            }
        }


        sessionsModelAdapter.notifyDataSetChanged();

        themeViews();


        return sessionsListViewHolder.itemView;
    }

    /**
     * Styles the list with the list directives and tints the progress bar with the navigation_bar
     * directives, both read from the nav theme.
     */
    protected void themeViews() {
        JsonNode themeCss = getNavThemeDirectives();
        Themer.applyListView("list", sessionsListViewHolder.listView, themeCss);
        Themer.applyProgressTint("navigation_bar", sessionsListViewHolder.progressBar, themeCss);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Helper method that runs the row clicks of a list item
     */
    protected boolean runClickEvents(RenderValues renderBody, Context mContext) {

        // A Master session returns false so the list handles the click itself. Other rows run the
        // nav document's event specs with the row values and return true. Any exception here is
        // logged and the click is reported as unhandled.
        try {
            SessionsNavFragment.SessionType sessionType = SessionsNavFragment.SessionType.fromSessionData(renderBody);
            if (sessionType == SessionsNavFragment.SessionType.Master) {
                return false;
            }
            executeEvents(getNavDoc().getNavEventSpecs(),
                    null, renderBody);
            return true;
        } catch (Exception ex) {
            Logger.error(TAG, "Unable to process event specs", ex);
        }
        return false;
    }

    public void setSearchTemplate(String searchTemplate) {
        // Returns without effect before the adapter exists; onCreateView later calls this with the
        // stored template.
        if (sessionsModelAdapter == null) {
            return;
        }
        sessionsModelAdapter.getFilter().setSearchTemplate(searchTemplate);
    }


    public void search(String text) {
        if (sessionsModelAdapter == null) {
            return;
        }

        // Stored so a recreated view would replay the latest text.
        searchText = text;

        // Hides the list and placeholder layout until onFilteringFinished; the visibility check
        // inside makes repeated calls harmless.
        showProgressBar();

        // The text goes onto the filter at once; only the filter run is delayed. Removing message
        // 0 before posting means quick typing runs once: "a" at 0 ms and "ab" at 200 ms run only
        // "ab", at 700 ms.
        sessionsModelAdapter.getFilter().setSearchText(text);

        // Remove pending queries
        searchHandler.removeMessages(0);

        // Query in 500 ms
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, text), 500);
    }

    public void filter(FiltersDocument filtersDocument) {
        if (sessionsModelAdapter == null) {
            return;
        }

        this.filtersDocument = filtersDocument;

        // Unlike search, this shows no progress bar. The message carries null instead of text, and
        // it replaces any pending delayed search message so the filter runs immediately.
        sessionsModelAdapter.getFilter().setSelectedFilters(filtersDocument);

        // Remove pending queries
        searchHandler.removeMessages(0);

        // Query immediately
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, null), 0);

    }

    /**
     * Has no explicit looper, so it posts to the thread that created it in onCreateView. It runs
     * the adapter's filter with the text carried by the message.
     */
    class SearchHandler extends Handler {

        private SessionsListFragment owner = SessionsListFragment.this;

        @Override
        public void handleMessage(Message msg) {

            if (owner.sessionsModelAdapter != null) {
                owner.sessionsModelAdapter.getFilter().filter((CharSequence) msg.obj);
            }
        }
    }

    /**
     * Called by the adapter when a filter pass ends.
     */
    @Override
    public void onFilteringFinished(FilterResult result) {
        // Hide progress bar when filtering is done
        hideProgressBar();

        // Handle show/hide nothing match placholder
        switch (result) {
            case NOTHING_MATCH_FILTERS:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_FILTERS);
                break;
            case NOTHING_MATCH_SEARCH:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_SEARCH);
                break;
            // Any other result hides the placeholder.
            default:
                hideNothingMatchPlaceholder();

        }
    }

    /**
     * Texts and the button action are set before the views become visible.
     */
    public void showNothingMatchPlaceholder(FilterResult filterResult) {
        setNothingMatchData(filterResult);

        sessionsListViewHolder.titleView.setVisibility(View.VISIBLE);
        sessionsListViewHolder.descriptionView.setVisibility(View.VISIBLE);
        sessionsListViewHolder.buttonView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the title, description and button; contentLayout keeps whatever visibility the
     * progress bar methods gave it.
     */
    public void hideNothingMatchPlaceholder() {
        sessionsListViewHolder.titleView.setVisibility(View.GONE);
        sessionsListViewHolder.descriptionView.setVisibility(View.GONE);
        sessionsListViewHolder.buttonView.setVisibility(View.GONE);
    }

    protected void setNothingMatchData(FilterResult result) {

        // Empty defaults remain for results other than the two no-match cases.
        String titleCopy = "";
        String descriptionCopy = "";
        String buttonCopy = "";

        switch (result) {
            case NOTHING_MATCH_FILTERS:
                titleCopy = Translations.translate(getTrHelper(), "list_nav.noresults.title");
                descriptionCopy = Translations.translate(getTrHelper(), "list_nav.noresults.subtitle");
                buttonCopy = Translations.translate(getTrHelper(), "list_nav.noresults.button");
                break;
            case NOTHING_MATCH_SEARCH:
                titleCopy = Translations.translate(getTrHelper(), "list_nav.nosearchresults.title");
                descriptionCopy = Translations.translate(getTrHelper(), "list_nav.nosearchresults.subtitle");
                buttonCopy = Translations.translate(getTrHelper(), "list_nav.nosearchresults.button");
                break;
        }

        // Override copy if NoDataPlaceholder is set and the values are not null
        NoDataPlaceholder nothingMatchPlaceholder = getNavDoc().getNothingMatchPlaceholder();

        // Each field overrides on its own: a placeholder with only a title still keeps the
        // translated description and button text.
        if (nothingMatchPlaceholder != null && nothingMatchPlaceholder.getTitle() != null) {
            titleCopy = nothingMatchPlaceholder.getTitle();
        }
        if (nothingMatchPlaceholder != null && nothingMatchPlaceholder.getDescription() != null) {
            descriptionCopy = nothingMatchPlaceholder.getDescription();
        }
        if (nothingMatchPlaceholder != null && nothingMatchPlaceholder.getButtonCaption() != null) {
            buttonCopy = nothingMatchPlaceholder.getButtonCaption();
        }

        // Set texts on views
        sessionsListViewHolder.titleView.setText(titleCopy);
        sessionsListViewHolder.descriptionView.setText(descriptionCopy);
        sessionsListViewHolder.buttonView.setText(buttonCopy);

        // Implement onClick for button
        sessionsListViewHolder.buttonView.setOnClickListener(v -> {
            // Uses the application context, so sending does not depend on the fragment's activity.
            Context context = App.getInstance();
            hideNothingMatchPlaceholder();

            // Send broadcast to show the filter pop-up
            if (result == FilterResult.NOTHING_MATCH_FILTERS) {
                // The action is the nav document id with a fixed suffix appended, so each nav
                // document gets its own action string.
                Intent intent = new Intent(getNavDoc().getId() + "doc_of_filters_with_choices");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            // Send broadcast to clear the search
            if (result == FilterResult.NOTHING_MATCH_SEARCH) {
                Intent intent = new Intent(getNavDoc().getId() + "clear_search_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Acts only when the bar is GONE, so repeated searches during one load don't reset it.
     */
    private void showProgressBar() {
        // Show progress bar while sessions are loading
        if (sessionsListViewHolder.progressBar != null &&
                sessionsListViewHolder.progressBar.getVisibility() == View.GONE) {
            // Hide list while loading
            sessionsListViewHolder.listView.setVisibility(View.GONE);
            sessionsListViewHolder.contentLayout.setVisibility(View.GONE);
            sessionsListViewHolder.progressBar.setIndeterminate(true);
            sessionsListViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when the bar is VISIBLE, then restores the list and placeholder layout that
     * showProgressBar hid.
     */
    private void hideProgressBar() {
        if (sessionsListViewHolder.progressBar != null &&
                sessionsListViewHolder.progressBar.getVisibility() == View.VISIBLE) {
            sessionsListViewHolder.progressBar.setIndeterminate(false);
            sessionsListViewHolder.progressBar.setVisibility(View.GONE);
            sessionsListViewHolder.listView.setVisibility(View.VISIBLE);
            sessionsListViewHolder.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which still reaches search and is posted as the filter
            // text.
            String message = intent.getStringExtra("search");
            search(message);
        }
    };

    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the serialized filters under the filter extra and applies them through filter.
            FiltersDocument filter = (FiltersDocument) intent.getSerializableExtra("filter");
            filter(filter);
        }
    };
}
