package o;

import android.view.View;
import shared.PdfToolbar;

public final class SearchClickListener
  implements View.OnClickListener
{
  private PdfToolbar buffer;
  
  @Override
  public final void onClick(View paramView)
  {
    // Every click is forwarded to the header's search callback.
    this.buffer.listener.onSearchClicked();
  }
  
  public SearchClickListener(PdfToolbar paramBuffer)
  {
    this.buffer = paramBuffer;
  }
}
