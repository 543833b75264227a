/*
 * Backs a list of search hits: callers fill the public results list, and getView turns each hit
 * into a row showing a one-based page label and a snippet whose matched range is colored. The
 * constructor fixes the highlight colors into two span objects, so changing the highlight colors
 * on the style afterwards has no effect. The item background and text colors are read from the
 * style only when a row is first inflated, so later changes reach only newly inflated rows. The
 * row's two text views are looked up once and cached in a holder kept as the view's tag.
 */
package com.pspdfkit.framework;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

import o.SearchHit;

public class SearchResultAdapter extends BaseAdapter {
    public final BackgroundColorSpan backgroundSpan;
    public final ForegroundColorSpan foregroundSpan;
    private final int itemLayoutRes;
    private final LayoutInflater layoutInflater;
    private final View parentView;
    /**
     * Public and mutable: callers add or replace hits here directly, and every adapter method
     * reads it by position. The adapter has no method of its own that signals a change to the
     * list.
     */
    public final List<SearchHit> results = new ArrayList<>();
    private SearchHighlightStyle style;

    /**
     * Plain color holder with setters only; the adapter and the view holder read its fields
     * directly, and any color left unset stays 0.
     */
    public static class SearchHighlightStyle {
        private int itemBackgroundColor;
        private int pageTextColor;
        private int snippetTextColor;
        private int highlightBackgroundColor;
        private int highlightTextColor;

        public void setSnippetTextColor(int i) {
            this.snippetTextColor = i;
        }

        public void setHighlightBackgroundColor(int i) {
            this.highlightBackgroundColor = i;
        }

        public void setPageTextColor(int i) {
            this.pageTextColor = i;
        }

        public void setItemBackgroundColor(int i) {
            this.itemBackgroundColor = i;
        }

        public void setHighlightTextColor(int i) {
            this.highlightTextColor = i;
        }
    }

    static class SearchResultViewHolder {
        public final TextView pageView;
        public final TextView snippetView;

        /**
         * Colors are applied once, when a row is first inflated. A view that findViewById did not
         * find arrives as null and is skipped, so a row layout may omit either text view.
         */
        SearchResultViewHolder(TextView textView, TextView textView2, SearchHighlightStyle searchHighlightStyle) {
            this.snippetView = textView2;
            this.pageView = textView;
            if (textView2 != null) {
                textView2.setTextColor(searchHighlightStyle.snippetTextColor);
            }
            if (textView != null) {
                textView.setTextColor(searchHighlightStyle.pageTextColor);
            }
        }
    }

    /**
     * The int is the layout resource inflated for each row. It needs views with the page and
     * snippet ids, or those parts of the row are left out.
     */
    public SearchResultAdapter(View view, SearchHighlightStyle searchHighlightStyle, int i) {
        this.parentView = view;
        this.layoutInflater = (LayoutInflater) view.getContext().getSystemService("layout_inflater");
        this.backgroundSpan = new BackgroundColorSpan(searchHighlightStyle.highlightBackgroundColor);
        this.foregroundSpan = new ForegroundColorSpan(searchHighlightStyle.highlightTextColor);
        this.style = searchHighlightStyle;
        this.itemLayoutRes = i;
    }

    @Override
    public int getCount() {
        return this.results.size();
    }

    @Override
    public Object getItem(int i) {
        return this.results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) this.results.get(i).hashCode();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        SearchResultViewHolder searchResultViewHolder;
        // Recycled rows reuse the holder stored in their tag, so only a fresh inflation pays for
        // findViewById and the color setup.
        if (view == null) {
            view2 = this.layoutInflater.inflate(this.itemLayoutRes, viewGroup, false);
            view2.setBackgroundColor(this.style.itemBackgroundColor);
            TextView textView = (TextView) view2.findViewById(R.id.pspdf__search_item_page);
            TextView textView2 = (TextView) view2.findViewById(R.id.pspdf__search_item_snippet);
            view2.setTag(new SearchResultViewHolder(textView, textView2, this.style));
            searchResultViewHolder = (SearchResultViewHolder) view2.getTag();
        } else {
            searchResultViewHolder = (SearchResultViewHolder) view.getTag();
            view2 = view;
        }
        SearchHit result = this.results.get(i);
        TextView textView3 = searchResultViewHolder.pageView;
        if (textView3 != null) {
            // Page indexes are zero-based, so a hit with pageIndex 4 is formatted with the value 5
            // in the page string.
            textView3.setText(uf.a(this.parentView.getContext(), R.string.pspdf__search_result_page, searchResultViewHolder.pageView, new Object[]{Integer.valueOf(result.pageIndex + 1)}));
        }
        textView3 = searchResultViewHolder.snippetView;
        if (textView3 != null) {
            SearchHit.Preview preview = result.snippet;
            if (preview != null) {
                // Highlight the matched range inside the snippet.
                SpannableString spannableString = new SpannableString(preview.text);
                // Positions index into preview.text. For the text "find the cat" with range 9 to
                // 12, both spans cover "cat".
                int startPosition = preview.rangeInText.getStartPosition();
                int endPosition = preview.rangeInText.getEndPosition();
                spannableString.setSpan(this.backgroundSpan, startPosition, endPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(this.foregroundSpan, startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                searchResultViewHolder.snippetView.setText(spannableString);
            } else {
                // Clearing is needed because a recycled row may still show the previous hit's
                // snippet.
                textView3.setText("");
            }
        }
        return view2;
    }
}
