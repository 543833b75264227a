/*
 * Keeps a list of search matches, at most one selected match, and a cache of highlight drawables
 * keyed by match, all guarded by synchronizing on this object. setResults appends matches and
 * clearResults empties everything, and both notify that drawables changed; setSelected notifies
 * only the pages of the old and new selection. getDrawablesForPage returns the drawables for
 * matches on one page, building a new one when none is cached or when its border flag no longer
 * fits the selection, so a selection change takes effect on the next request.
 */
package o;

import android.content.Context;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.k6;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchResultHighlighter extends OverlayDrawableProvider {
  private final k6 style;
  private final List<SearchMatch> results;
  private SearchMatch selectedResult;
  /**
   * Lookups rely on SearchMatch equality and hashing; entries are dropped only by clearResults and
   * are otherwise overwritten when rebuilt.
   */
  private final HashMap<SearchMatch, HighlightDrawable> drawables = new HashMap<>();
  private int iconSize;

  /** Initialize anew with the style defaults. */
  public SearchResultHighlighter(Context context) {
    super();
    c.a(context, "context");
    this.results = new ArrayList<>();
    this.selectedResult = null;
    this.drawables.clear();
    this.style = new k6(context);
    // The icon size is read once, in pixels, from a dimension resource and handed to every
    // drawable built later.
    this.iconSize = context.getResources().getDimensionPixelSize(2131165798);
  }

  /** Clears all currently set search results. */
  public final void clearResults() {
    synchronized (this) {
      // With no results this does nothing and sends no notification.
      if (!this.results.isEmpty()) {
        this.results.clear();
        this.selectedResult = null;
        this.drawables.clear();
        this.notifyDrawablesChanged();
      }
    }
  }

  @Override
  public final List<PageOverlayDrawable> getDrawablesForPage(

          DocumentRef applicableDocument, int applicablePageIndex) {
    synchronized (this) {
      List<PageOverlayDrawable> drawables = new ArrayList<>(this.results.size());

      for (SearchMatch searchResult : this.results) {
        if (searchResult.pageIndex == applicablePageIndex) {
          // Rebuilds when no drawable is cached or its border differs from the current selection;
          // after selecting a match, its borderless drawable is replaced by a bordered one, which
          // also replays the animation.
          if (this.drawables.get(searchResult) == null || this.drawables.get(searchResult).drawBorder != (searchResult == this.selectedResult)) {
            HighlightDrawable pspdfDrawable =
                new HighlightDrawable(searchResult, searchResult == this.selectedResult);

            // Re-use the same style options for all rects.
            pspdfDrawable.alpha = this.style.g;
            pspdfDrawable.cornerRadius = this.style.h;
            pspdfDrawable.verticalPadding = this.style.i;
            pspdfDrawable.horizontalPadding = this.style.f;
            pspdfDrawable.lineSpacing = this.style.e;
            pspdfDrawable.paddingTop = this.style.d;
            pspdfDrawable.iconSize = this.iconSize;

            // These paints are static, so this sets the colors and stroke width for every
            // highlight drawable, not only the new one.
            HighlightDrawable.fillPaint.setColor(this.style.a);
            HighlightDrawable.strokePaint.setColor(this.style.b);
            HighlightDrawable.strokePaint.setStrokeWidth(this.style.c);
            pspdfDrawable.invalidateSelf();

            drawables.add(pspdfDrawable);
            this.drawables.put(searchResult, pspdfDrawable);
          } else {
            drawables.add(this.drawables.get(searchResult));
          }
        }
      }

      return drawables;
    }
  }

  /** Adds new search results. */
  public final void setResults(List<SearchMatch> results) {
    synchronized (this) {
      // An empty list changes nothing and sends no notification; otherwise the matches are
      // appended after any earlier ones.
      if (!results.isEmpty()) {
        this.results.addAll(results);
        this.notifyDrawablesChanged();
      }
    }
  }

  /** Selects a different search result. */
  public final void setSelected(SearchMatch searchResult) {
    synchronized (this){
      // Null clears the selection, while a non-null match must already be in the results or this
      // throws. Reselecting the same match returns without notifying.
      if (searchResult != null && !this.results.contains(searchResult)) {
        throw new IllegalArgumentException("Can't select a SearchResult that wasn't previously " +
            "provided using SearchResultHighlighter#setSearchResults.");
      } else if (this.selectedResult == searchResult) {
        return;
      }
      SearchMatch oldSelectedResult = this.selectedResult;
      this.selectedResult = searchResult;

      // When both matches share a page, one notification is enough; otherwise each non-null side
      // is notified, so moving from page 3 to page 5 notifies 3 and then 5.
      if (oldSelectedResult != null && searchResult != null
          && oldSelectedResult.pageIndex == searchResult.pageIndex) {
        this.notifyPageChanged(oldSelectedResult.pageIndex);
      } else {
        if (oldSelectedResult != null) {
          this.notifyPageChanged(oldSelectedResult.pageIndex);
        }
        if (searchResult != null) {
          this.notifyPageChanged(searchResult.pageIndex);
        }
      }
    }
  }
}
