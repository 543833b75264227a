/*
 * Holds the settings of one search: page ranges, context length, result limit, whole-word
 * matching, subpage inclusion and comparison options. The public constructor forwards to the
 * private one, which stores each value as passed. Builder is a set of mutable public fields preset
 * to defaults, with the result limit depending on a check on the current context.
 */
package o;

import android.content.Context;

import com.pspdfkit.datastructures.Range;
import com.pspdfkit.document.search.CompareOptions;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.vf;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/** A single search request. */
public final class SearchRequest {

  public final List<Range> ranges;
  public final int contextLength;
  public final int maxResults;
  public final boolean includeSubpages;
  public final boolean wholeWordsOnly;
  public final EnumSet<CompareOptions> options;

  public SearchRequest(int contextLength, int maxResults, boolean wholeWordsOnly, List ranges,
      boolean includeSubpages, EnumSet options, byte ignored) {
    // The raw List and EnumSet are passed on unchecked to the typed constructor; the byte argument
    // is never read.
    this(contextLength, maxResults, wholeWordsOnly, ranges, includeSubpages, options);
  }

  private SearchRequest(final int contextLength, final int maxResults,
      final boolean wholeWordsOnly, final List<Range> ranges, boolean includeSubpages,
      final EnumSet<CompareOptions> options) {
    this.contextLength = contextLength;
    this.maxResults = maxResults;
    this.wholeWordsOnly = wholeWordsOnly;
    // ranges and options are kept by reference, so later changes to the caller's list or set show
    // through this request.
    this.ranges = ranges;
    this.includeSubpages = includeSubpages;
    this.options = options;
  }

  public static final class Builder {

    public int contextLength;
    public int maxResults;
    public boolean wholeWordsOnly;
    public boolean includeSubpages;
    public List<Range> ranges;
    public EnumSet<CompareOptions> options;

    public Builder() {
      // Default context length for each result, 80.
      contextLength = 80;
      wholeWordsOnly = false;
      // An empty, mutable range list by default, ready to be added to.
      ranges = new ArrayList<>();
      includeSubpages = true;
      // By default the comparison ignores case and diacritics and uses SMART_SEARCH.
      options = EnumSet.of(CompareOptions.CASE_INSENSITIVE, CompareOptions.DIACRITIC_INSENSITIVE,
          CompareOptions.SMART_SEARCH);

      // The result limit is lowered to 350 when the library check on the context applies.
      Context context = b.e();
      if (context != null) {
        final boolean useReducedLimit = vf.d(context);
        // maxResults is 350 when vf.d returns true for the context from b.e(), and 500 otherwise.
        maxResults = useReducedLimit ? 350 : 500;
      } else {
        // Without a context, the check is skipped and the full limit of 500 applies.
        maxResults = 500;
      }
    }
  }
}
