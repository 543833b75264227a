/*
 * A radio button that sets up three helpers when constructed: one for the button drawable's tint
 * and left padding, one for background tint, and one for text attributes. Each helper reads its
 * settings from the same attributes and default style attribute that the superclass gets. The
 * overrides pass tint setters and getters, along with drawable and background changes, to the
 * matching helper, so a tint is reapplied after the drawable under it is replaced. Drawable state
 * changes are forwarded to both the background and text helpers.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatBackgroundHelper;
import androidx.appcompat.widget.AppCompatTextHelper;

/**
 * A {@link RadioButton} which supports tinting of different parts of the control.
 */
public class TintableRadioButton extends RadioButton implements CompoundTintable, BackgroundTintable {
    private final CompoundButtonHelper compoundButtonHelper;
    private final AppCompatBackgroundHelper backgroundHelper;
    private final AppCompatTextHelper textHelper;

    public TintableRadioButton(Context context) {
        this(context, null);
    }

    public TintableRadioButton(Context context, AttributeSet attrs) {
        // Default style attribute for the radio button.
        this(context, attrs, 2130969711);
    }

    public TintableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before the superclass sees it, so getContext returns the wrapped
        // one from then on.
        super(ContextHelper.wrap(context), attrs, defStyleAttr);

        TintUtils.attachTo(this, getContext());
        this.compoundButtonHelper = new CompoundButtonHelper(this);
        // Each helper loads from the attrs and defStyleAttr given to super, so it resolves the
        // same styled values as the view.
        this.compoundButtonHelper.loadFromAttributes(attrs, defStyleAttr);
        this.backgroundHelper = new AppCompatBackgroundHelper(this);
        this.backgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        this.textHelper = new AppCompatTextHelper(this);
        this.textHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        super.setButtonDrawable(buttonDrawable);

        // The superclass constructor can call this override before the final helper fields are
        // assigned, so this null check and the ones below cover that window.
        if (this.compoundButtonHelper != null) {
            this.compoundButtonHelper.applyButtonTint();
        }
    }

    @Override
    public void setButtonDrawable(int resId) {
        // The resource id is resolved into a Drawable and routed through the other overload, so
        // the tint is applied in one place.
        setButtonDrawable(DrawableLoader.getDrawable(getContext(), resId));
    }

    @Override
    public int getCompoundPaddingLeft() {
        final int value = super.getCompoundPaddingLeft();
        // The helper may adjust the padding computed by super; before the helper exists the raw
        // value is returned unchanged.
        return compoundButtonHelper != null ? compoundButtonHelper.getCompoundPaddingLeft(value) : value;
    }

    @Override
    public void setSupportButtonTintList(ColorStateList tint) {
        if (compoundButtonHelper != null) {
            compoundButtonHelper.setButtonTintList(tint);
        }
    }

    @Override
    public ColorStateList getSupportButtonTintList() {
        return compoundButtonHelper != null ? compoundButtonHelper.getButtonTintList() : null;
    }

    @Override
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode) {
        if (compoundButtonHelper != null) {
            compoundButtonHelper.setButtonTintMode(tintMode);
        }
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        if (backgroundHelper != null) {
            backgroundHelper.IconCompatParcelizer(tint);
        }
    }

    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return backgroundHelper != null ? backgroundHelper.write() : null;
    }

    @Override
    public void setSupportBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (backgroundHelper != null) {
            backgroundHelper.setSupportBackgroundTintMode(tintMode);
        }
    }


    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundHelper != null ? backgroundHelper.RemoteActionCompatParcelizer() : null;
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Super runs first so that the helper reacts to the background that is now installed.
        super.setBackgroundDrawable(background);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Super updates the drawable states first, and the helpers then refresh from them.
        super.drawableStateChanged();
        if (backgroundHelper != null) {
            backgroundHelper.AudioAttributesCompatParcelizer();
        }
        if (textHelper != null) {
            textHelper.write();
        }
    }
}
