/*
 * Shows each session as a group with no children, using the two-line built-in layout for its title
 * and subtitle. The filter's setters must be called before filter(...), because performFiltering
 * reads those fields and ignores its constraint. performFiltering walks allRows twice, first
 * through the filter choices and then through the search text. publishResults then replaces
 * shownRows, refreshes the list and gives the listener one of three results, which tell apart a
 * page emptied by the filters from one emptied by the search. allRows is fixed at construction;
 * only shownRows changes.
 */
package com.prirero.android.adapters.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import o.MustacheHelper;

/**
 * Shows the sessions of one page, one group a session. Its filter narrows the sessions by the
 * search text (looked up in each session's rendered search template, ignoring case) and by the
 * selected filter choices, then tells the listener what was found.
 */
public class SessionsModelAdapter extends BaseExpandableListAdapter implements Filterable {

    /** One session as the list shows it: its click values and whether it starts expanded. */
    public static class Row {
        public final BaseRowInfo info;
        public final RenderValues row_click;
        public final boolean expanded;

        Row(BaseRowInfo info) {
            this.info = info;
            // A row without raw data gets empty values, so rendering the search template and
            // reading "expanded" never meet a null map.
            this.row_click = info.rawData != null ? info.rawData : new RenderValues();
            // A missing key reads as the text "null" and so gives false; only "true", in any case
            // such as "TRUE", expands the group.
            this.expanded = "true".equalsIgnoreCase(String.valueOf(row_click.get("expanded")));
        }
    }

    private final FilteringFinishedListener listener;
    private final Context context;
    private final SessionsNavDoc navDoc;
    /**
     * Filled once by the constructor and only read afterwards; every filter pass starts again from
     * all of it.
     */
    private final List<Row> allRows = new ArrayList<>();
    private List<Row> shownRows;
    private final SessionsFilter filter = new SessionsFilter();

    public SessionsModelAdapter(FilteringFinishedListener listener, Context context, SessionsNavDoc navDoc,
                                List<BaseRowInfo> sessions) {
        this.listener = listener;
        this.context = context;
        this.navDoc = navDoc;
        if (sessions != null) {
            for (BaseRowInfo info : sessions) {
                allRows.add(new Row(info));
            }
        }
        // A separate list, so the page first shows every session; a publish later replaces it with
        // a filtered list.
        shownRows = new ArrayList<>(allRows);
    }

    @Override
    public SessionsFilter getFilter() {
        return filter;
    }

    @Override
    public int getGroupCount() {
        return shownRows.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups have no children, so getChild and getChildView are not reached through the list.
        return 0;
    }

    @Override
    public Row getGroup(int groupPosition) {
        return shownRows.get(groupPosition);
    }

    @Override
    public Row getChild(int groupPosition, int childPosition) {
        throw new IndexOutOfBoundsException("A session has no child rows");
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions in shownRows, so the same id can name another session after filtering.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; a new one is inflated against the parent for its
        // layout params but not attached to it.
        View view = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        BaseRowInfo info = getGroup(groupPosition).info;
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.subtitle);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getGroupView(groupPosition, false, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class SessionsFilter extends Filter {
        private String searchTemplate;
        private String searchText;
        private FiltersDocument selectedFilters;

        public void setSearchTemplate(String searchTemplate) {
            this.searchTemplate = searchTemplate;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public void setSelectedFilters(FiltersDocument selectedFilters) {
            this.selectedFilters = selectedFilters;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The filter pass runs first so that its outcome alone tells whether the filters
            // removed every session.
            List<Row> afterFilters = new ArrayList<>();
            for (Row row : allRows) {
                if (matchesFilters(row)) {
                    afterFilters.add(row);
                }
            }
            List<Row> afterSearch = new ArrayList<>();
            for (Row row : afterFilters) {
                if (matchesSearch(row)) {
                    afterSearch.add(row);
                }
            }
            FilterResults results = new FilterResults();
            // Packs the matched rows together with a Boolean that is true when there were sessions
            // but none passed the filters; for example, 5 sessions with 0 passing the filters give
            // [[], true], while 2 passing but 0 matching the search give [[], false].
            results.values = new Object[]{afterSearch, afterFilters.isEmpty() && !allRows.isEmpty()};
            results.count = afterSearch.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Object[] values = (Object[]) results.values;
            shownRows = (List<Row>) values[0];
            notifyDataSetChanged();
            FilteringFinishedListener.FilterResult result;
            // A page with no sessions counts as MATCHES, so an empty page is not reported as a
            // failed search or filter.
            if (!shownRows.isEmpty() || allRows.isEmpty()) {
                result = FilteringFinishedListener.FilterResult.MATCHES;
            } else if ((Boolean) values[1]) {
                result = FilteringFinishedListener.FilterResult.NOTHING_MATCH_FILTERS;
            } else {
                result = FilteringFinishedListener.FilterResult.NOTHING_MATCH_SEARCH;
            }
            if (listener != null) {
                listener.onFilteringFinished(result);
            }
        }

        private boolean matchesSearch(Row row) {
            // A null, empty or whitespace-only search lets every row through.
            if (searchText == null || searchText.trim().isEmpty()) {
                return true;
            }
            // The search template, when set, is rendered with the row's values; without it the
            // row's title and subtitle are joined with a space.
            String haystack = searchTemplate != null
                    ? MustacheHelper.render(searchTemplate, row.row_click)
                    : row.info.title + " " + row.info.subtitle;
            // Both sides are lowercased with Locale.ROOT and the search is trimmed, so " Yoga "
            // matches "Morning yoga".
            return haystack != null && haystack.toLowerCase(Locale.ROOT)
                    .contains(searchText.trim().toLowerCase(Locale.ROOT));
        }

        /**
         * The filters are the nav doc's non-reset filter settings, in order, as the filters screen
         * built them; a row's choice for one is the setting's value template rendered with the
         * row's values. A row matches when, for every filter with selected choices, its choice
         * is one of them.
         */
        private boolean matchesFilters(Row row) {
            // Without selections, a nav doc or filter settings, nothing is filtered out.
            if (selectedFilters == null || !selectedFilters.hashSelectedFilters()
                    || navDoc == null || navDoc.getFilterSettings() == null) {
                return true;
            }
            List<FilterSettings> settings = new ArrayList<>();
            for (FilterSettings fs : navDoc.getFilterSettings()) {
                if (!fs.isReset()) {
                    settings.add(fs);
                }
            }
            for (Map.Entry<Integer, HashSet<Integer>> selected : selectedFilters.getSelectedFilterChoices().entrySet()) {
                int index = selected.getKey();
                // Empty selections, and indexes outside either the settings or the available
                // filters, are skipped rather than failing the row.
                if (selected.getValue() == null || selected.getValue().isEmpty()
                        || index >= settings.size() || index >= selectedFilters.getAvailableFilters().size()) {
                    continue;
                }
                List<String> choices = selectedFilters.getAvailableFilters().get(index).getChoicesName();
                List<String> rowChoices = settings.get(index).getRenderedFilterChoiceValuesForRow(row.row_click);
                boolean any = false;
                for (Integer choice : selected.getValue()) {
                    // Choice indexes are turned into choice names and compared with the row's
                    // rendered values; with names ["Online","Onsite","Hybrid"], selection {0,2}
                    // and row values ["Hybrid"], index 2 matches.
                    if (choice < choices.size() && rowChoices.contains(choices.get(choice))) {
                        any = true;
                        break;
                    }
                }
                // Choices within one filter are alternatives, but every filter must match, so one
                // failing filter hides the row.
                if (!any) {
                    return false;
                }
            }
            return true;
        }
    }
}
