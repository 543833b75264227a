/*
 * Binds one no-data placeholder to its action handler: each click passes that stored placeholder
 * to handle, regardless of which view fired the click.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;

public final class PlaceholderClickListener implements View.OnClickListener {
  private PlaceholderActionHandler action;
  private NoDataPlaceholder placeholder;

  public PlaceholderClickListener(PlaceholderActionHandler action, NoDataPlaceholder placeholder) {
    this.action = action;
    this.placeholder = placeholder;
  }

  @Override public void onClick(View v) {
    action.handle(placeholder);
  }
}
