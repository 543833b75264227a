package app;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.Recipient;

/**
 * Removes one recipient chip. The chip's tag holds its Recipient, which moves from selected back
 * to available before the chip view is detached.
 */
public final class RecipientChipRemover implements View.OnClickListener {

  private ViewGroup chipContainer;

  private RecipientPicker segment;

  public RecipientChipRemover(RecipientPicker segment, ViewGroup chipContainer) {
    this.segment = segment;
    this.chipContainer = chipContainer;
  }

  @Override
  public final void onClick(View v) {

    RecipientPicker segment = this.segment;
    ViewGroup chipContainer = this.chipContainer;

    Recipient recipient = (Recipient) chipContainer.getTag();

    segment.selectedRecipients.remove(recipient);
    segment.availableRecipients.add(recipient);

    segment.views.recipientField.chipContainer.removeView(chipContainer);
  }
}
