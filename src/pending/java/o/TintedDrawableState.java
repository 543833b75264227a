/*
 * Shared constant state for tinted drawable wrappers. It holds the tint list, tint mode, its own
 * changing-configuration mask and the wrapped drawable's constant state. newDrawable builds a
 * wrapper from it, using the API 21 variant on SDK 21 and up.
 */
package o;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

final class TintedDrawableState extends Drawable.ConstantState {
    ColorStateList tint;
    PorterDuff.Mode tintMode;
    int baseChangingConfigurations;
    Drawable.ConstantState wrappedState;

    {
        // These defaults are set before any constructor body runs, so a null source state leaves
        // tint null and the mode at DEFAULT_TINT_MODE.
        this.tint = null;
        this.tintMode = TintedDrawableWrapper.DEFAULT_TINT_MODE;
    }

    TintedDrawableState(final TintedDrawableState state) {
        // Fields are copied by reference, so the new state shares the wrapped state and
        // ColorStateList with the source.
        if (state != null) {
            this.baseChangingConfigurations = state.baseChangingConfigurations;
            this.wrappedState = state.wrappedState;
            this.tint = state.tint;
            this.tintMode = state.tintMode;
        }
    }

    @Override
    public final Drawable newDrawable() {
        return this.newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(final Resources resources) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new TintedDrawableWrapperApi21(this, resources);
        }
        return new TintedDrawableWrapper(this, resources);
    }

    @Override
    public final int getChangingConfigurations() {
        final int baseChangingConfigurations = this.baseChangingConfigurations;
        final Drawable.ConstantState wrappedState = this.wrappedState;
        int changingConfigurations;
        if (wrappedState != null) {
            changingConfigurations = wrappedState.getChangingConfigurations();
        }
        else {
            changingConfigurations = 0;
        }
        // The masks are combined bitwise: a base of 0x4 and a wrapped mask of 0x200 give 0x204,
        // and a missing wrapped state adds 0.
        return baseChangingConfigurations | changingConfigurations;
    }
}
