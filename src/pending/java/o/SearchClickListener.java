package o;

import android.view.View;

public final class SearchClickListener
  implements View.OnClickListener
{
  private SearchHeader buffer;
  
  @Override
  public final void onClick(View paramView)
  {
    // Every click is forwarded to the header's search callback.
    this.buffer.callback.onSearchClicked();
  }
  
  public SearchClickListener(SearchHeader paramBuffer)
  {
    this.buffer = paramBuffer;
  }
}
