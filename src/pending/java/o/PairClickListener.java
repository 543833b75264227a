/*
 * Captures an item holder and a Kotlin Pair at creation so that each click calls
 * PairAdapter.onPairClicked with both, ignoring the clicked view.
 */
package o;

import android.view.View;

import kotlin.Pair;

public final class PairClickListener implements View.OnClickListener {
  private PairAdapter.ItemHolder callback;
  private Pair pair;

  public PairClickListener(PairAdapter.ItemHolder callback, Pair pair) {
    this.callback = callback;
    this.pair = pair;
  }

  @Override public void onClick(View v) {
    PairAdapter.onPairClicked(callback, pair);
  }
}
