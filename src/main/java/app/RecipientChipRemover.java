/*
 * Removes a recipient chip when it is clicked. The chip's container carries its Recipient as the
 * view tag. That recipient is taken out of the presenter's selected recipients and added back to
 * its recipient adapter. Finally, the container is detached from the recipient field's container.
 */
package app;

import o.NewMessageNavPresenter;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.Recipient;

public final class RecipientChipRemover implements View.OnClickListener {

  private ViewGroup chipContainer;

  private NewMessageNavPresenter segment;

  public RecipientChipRemover(NewMessageNavPresenter segment, ViewGroup chipContainer) {
    this.segment = segment;
    this.chipContainer = chipContainer;
  }

  @Override
  public final void onClick(View v) {

    NewMessageNavPresenter segment = this.segment;
    ViewGroup chipContainer = this.chipContainer;

    Recipient recipient = (Recipient) chipContainer.getTag();

    segment.getSelectedRecipients().remove(recipient);
    segment.recipientAdapter.add(recipient);

    segment.getViews().getRecipientField().getContainer().removeView(chipContainer);
  }
}
