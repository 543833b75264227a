/*
 * Holds and applies the tint for the button drawable of one CompoundButton. loadFromAttributes
 * reads the button drawable, tint list and tint mode from XML. The setters store a value together
 * with its set flag and then call applyButtonTint, which wraps the current drawable and applies
 * whatever was recorded. The stored values persist, so calling applyButtonTint again after the
 * drawable changes re-tints the new drawable.
 */
package o;

import androidx.appcompat.R;
import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

class CompoundButtonHelper {
  private final CompoundButton mView;
  /**
   * These flags separate an explicit null tint from no tint at all; applyButtonTint changes the
   * drawable only when at least one of them is true.
   */
  private boolean mHasButtonTint = false;
  private boolean mHasButtonTintMode = false;
  private boolean mSkipNextApply;
  private ColorStateList mButtonTintList = null;
  private PorterDuff.Mode mButtonTintMode = null;

  CompoundButtonHelper(CompoundButton compoundButton) {
    this.mView = compoundButton;
  }

  void loadFromAttributes(AttributeSet attributeSet, int n2) {
    Context context = this.mView.getContext();
    int[] styleable = R.styleable.CompoundButton;
    ResourceSupport.TintTypedArray tintTypedArray = new ResourceSupport.TintTypedArray(context, context.obtainStyledAttributes(attributeSet, styleable, n2, 0));
    View view = this.mView;
    // This runs while n2 still holds the default style attribute; below, n2 is reused as a loaded
    // flag (1 or 0) and then as a resource id.
    ViewCompat.saveAttributeDataForStyleable(view, view.getContext(), R.styleable.CompoundButton, attributeSet, tintTypedArray.wrapped, n2, 0);
    try {
      int n3;
      if (tintTypedArray.wrapped.hasValue(R.styleable.CompoundButton_android_button) && (n3 = tintTypedArray.wrapped.getResourceId(R.styleable.CompoundButton_android_button, 0)) != 0) {
        try {
          this.mView.setButtonDrawable(AppCompatResources.getDrawable(this.mView.getContext(), n3));
          n2 = 1;
        }
        catch (Resources.NotFoundException notFoundException) {
          // A missing resource is not fatal: the flag stays 0 so the compat attribute gets a
          // chance.
          n2 = 0;
        }
      } else {
        n2 = 0;
      }
      // Fall back to the second button attribute when the first one gave no drawable
      if (!(n2 != 0 || !tintTypedArray.wrapped.hasValue(R.styleable.CompoundButton_buttonCompat) || (n2 = tintTypedArray.wrapped.getResourceId(R.styleable.CompoundButton_buttonCompat, 0)) == 0)) {
        this.mView.setButtonDrawable(AppCompatResources.getDrawable(this.mView.getContext(), n2));
      }
      if (tintTypedArray.wrapped.hasValue(R.styleable.CompoundButton_buttonTint)) {
        CompoundButtonCompat.setButtonTintList(this.mView, tintTypedArray.getColorStateList(2));
      }
      if (tintTypedArray.wrapped.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
        CompoundButtonCompat.setButtonTintMode(this.mView, DrawableUtils.parseTintMode(tintTypedArray.wrapped.getInt(3, -1), null));
      }
    }
    finally {
      // Recycling in finally returns the typed array even when loading a drawable throws.
      tintTypedArray.wrapped.recycle();
    }
  }

  void setSupportButtonTintList(ColorStateList colorStateList) {
    this.mButtonTintList = colorStateList;
    this.mHasButtonTint = true;
    this.applyButtonTint();
  }

  ColorStateList getSupportButtonTintList() {
    return this.mButtonTintList;
  }

  void setSupportButtonTintMode(PorterDuff.Mode mode) {
    this.mButtonTintMode = mode;
    this.mHasButtonTintMode = true;
    this.applyButtonTint();
  }

  void skipNextApply() {
    // Calls alternate: the first sets the flag and applies the tint, and the next only clears the
    // flag, so the tint is applied on every other call.
    if (this.mSkipNextApply) {
      this.mSkipNextApply = false;
      return;
    }
    this.mSkipNextApply = true;
    this.applyButtonTint();
  }

  void applyButtonTint() {
    Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.mView);
    if (drawable != null && (this.mHasButtonTint || this.mHasButtonTintMode)) {
      // mutate gives the wrapped drawable its own state, so tinting it leaves other users of the
      // same drawable resource untouched.
      drawable = DrawableCompat.wrap(drawable).mutate();
      if (this.mHasButtonTint) {
        DrawableCompat.setTintList(drawable, this.mButtonTintList);
      }
      if (this.mHasButtonTintMode) {
        DrawableCompat.setTintMode(drawable, this.mButtonTintMode);
      }
      // Copying the view's current state lets a stateful tint list show, for example, the checked
      // colour at once rather than after the next state change.
      if (drawable.isStateful()) {
        drawable.setState(this.mView.getDrawableState());
      }
      this.mView.setButtonDrawable(drawable);
    }
  }

  int getCompoundPaddingLeft(int n2) {
    // Below API 17 the button width is added here: padding 8 with a 32 px wide drawable returns
    // 40. On newer versions n2 is returned unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.mView);
      if (drawable != null) {
        n2 += drawable.getIntrinsicWidth();
      }
    }
    return n2;
  }
}
