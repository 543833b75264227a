/*
 * Turns a tapped adapter entry into a recipient chip. The item at the clicked position is cast to
 * Recipient and passed to the presenter's addRecipientChip, so every item in the adapter must be a
 * Recipient.
 */
package app;

import o.NewMessageNavPresenter;

import android.view.View;
import android.widget.AdapterView;

import com.prirero.android.models.Recipient;

public final class RecipientItemClickListener implements AdapterView.OnItemClickListener {

  private NewMessageNavPresenter segment;

  public RecipientItemClickListener(NewMessageNavPresenter segment) {
    this.segment = segment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    NewMessageNavPresenter segment = this.segment;
    segment.addRecipientChip((Recipient) parent.getItemAtPosition(position));
  }
}
