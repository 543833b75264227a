/*
 * Click listener that passes its stored ClickTarget to ClickTarget.handleClick, whatever view was
 * clicked.
 */
package o;

import android.view.View;

public final class MatchEndClickListener implements View.OnClickListener {
  private ClickTarget matchEnd;

  public MatchEndClickListener(ClickTarget matchEnd) {
    this.matchEnd = matchEnd;
  }

  @Override public void onClick(View v) {
    ClickTarget.handleClick(matchEnd);
  }
}
