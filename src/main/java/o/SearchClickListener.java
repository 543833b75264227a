/*
 * Forwards a click on a view to the search callback of the given PdfToolbar's listener.
 */
package o;

import android.view.View;
import shared.PdfToolbar;

public final class SearchClickListener
  implements View.OnClickListener
{
  private PdfToolbar buttons;
  
  @Override
  public final void onClick(View paramView)
  {
    this.buttons.listener.onSearchClicked();
  }
  
  public SearchClickListener(PdfToolbar buttons)
  {
    this.buttons = buttons;
  }
}
