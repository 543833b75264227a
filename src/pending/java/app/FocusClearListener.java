package app;

import android.view.View;

/**
 * Clears the typed text in the recipient field when it loses focus. Gaining focus changes nothing.
 */
public final class FocusClearListener implements View.OnFocusChangeListener {

  private RecipientPicker segment;

  public FocusClearListener(RecipientPicker segment) {
    this.segment = segment;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {

    if (!hasFocus) {
      RecipientPicker segment = this.segment;
      segment.views.recipientField.setText("");
    }
  }
}
