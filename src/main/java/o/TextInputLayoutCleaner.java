/*
 * Wraps a TextInputLayout in a ClearableHolder; clearing it removes the layout's end icon click
 * listener, icon drawable and content description.
 */
package o;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputLayoutCleaner extends ClearableHolder {
  public TextInputLayoutCleaner(TextInputLayout clearable) {
    super(clearable);
  }

  @Override
  public final void clear() {
    clearable.setEndIconOnClickListener(null);
    clearable.setEndIconDrawable(null);
    clearable.setEndIconContentDescription(null);
  }
}
