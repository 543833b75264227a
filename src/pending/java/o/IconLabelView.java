/*
 * Inflates a layout holding an icon and a text label into a relative layout and styles both from
 * theme attributes. Each constructor reads the styled attributes and hands them to init, which
 * sets the activated state, picks the tint, tints the optional icon, colours and fills the label,
 * and then recycles the array. setEnabled passes the enabled state to both children, and setIcon
 * applies the same tint to icons set later.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.DrawableCompat;

import com.roche.mytrialconnect.R;

/**
 * A generic view that handles presenting a selectable and decorable
 * label and icon.
 */
public class IconLabelView
extends RelativeLayout {
    ImageView icon;
    private ItemLabel label;
    private ColorStateList tint;

    public IconLabelView(Context context) {
        super(context, null, 2130969643);
        // This constructor reads the attributes from the theme alone, with no attribute set, while
        // the three-argument constructor also applies the given attribute set and default style.
        this.init(context.getTheme().obtainStyledAttributes(ViewResources.ItemStyleable.ATTRS));
    }

    public IconLabelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 2130969643);
    }

    public IconLabelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.init(context.getTheme().obtainStyledAttributes(attributeSet, ViewResources.ItemStyleable.ATTRS, defStyleAttr, 0));
    }

    private void init(TypedArray typedArray) {
        LayoutInflater.from(this.getContext()).inflate(2131624333, this, true);
        this.icon = (ImageView)this.findViewById(R.id.pspdf__icon);
        this.label = (ItemLabel)this.findViewById(R.id.pspdf__label);
        this.setFocusable(true);
        this.setActivated(typedArray.getBoolean(ViewResources.ItemStyleable.ACTIVATED, false));
        ColorStateList colorStateList = typedArray.getColorStateList(ViewResources.ItemStyleable.TINT);
        // Falls back to a fixed colour state list when the attributes give no tint, so the tint is
        // always set before the icon or the label uses it.
        this.tint = colorStateList != null ? colorStateList : ActivityStarter.getColorStateList(this.getContext(), 2131100011);
        int iconResId = typedArray.getResourceId(ViewResources.ItemStyleable.ICON, -1);
        if (iconResId != -1) {
            Drawable drawable = DrawableResources.getDrawable(this.getContext(), iconResId);
            if (drawable != null) {
                // Mutating before tinting keeps the tint from changing other users of the same
                // drawable resource.
                drawable.mutate();
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(drawable, this.tint);
                this.icon.setImageDrawable(drawable);
            }
        }
        this.label.setTextColor(this.tint);
        CharSequence text = typedArray.getText(ViewResources.ItemStyleable.LABEL);
        if (text != null) {
            this.label.setText(text);
        }
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.icon.setEnabled(enabled);
        this.label.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void setIcon(Drawable drawable) {
        drawable.mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, this.tint);
        this.icon.setImageDrawable(drawable);
    }
}
