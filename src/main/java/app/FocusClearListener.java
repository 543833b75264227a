/*
 * When the view this listener is attached to loses focus, the text of the presenter's recipient
 * field is reset to an empty string. Gaining focus changes nothing.
 */
package app;

import o.NewMessageNavPresenter;

import android.view.View;

public final class FocusClearListener implements View.OnFocusChangeListener {

  private NewMessageNavPresenter segment;

  public FocusClearListener(NewMessageNavPresenter segment) {
    this.segment = segment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {

    if (!hasFocus) {
      NewMessageNavPresenter segment = this.segment;
      segment.getViews().getRecipientField().setText("");
    }
  }
}
