package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import androidx.appcompat.content.res.AppCompatResources;

/** Attribute sets of AppCompat widgets, and a reader for them. */
final class ResourceSupport {
    private ResourceSupport() {
    }

    /** AppCompat's CompoundButton attributes: the button drawable (platform and compat) and its tint list and mode. */
    static final class ThemeAttrs {
        static final int[] CompoundButton = androidx.appcompat.R.styleable.CompoundButton;
        static final int CompoundButton_android_button = androidx.appcompat.R.styleable.CompoundButton_android_button;
        static final int CompoundButton_button = androidx.appcompat.R.styleable.CompoundButton_buttonCompat;
        static final int CompoundButton_buttonTint = androidx.appcompat.R.styleable.CompoundButton_buttonTint;
        static final int CompoundButton_buttonTintMode = androidx.appcompat.R.styleable.CompoundButton_buttonTintMode;

        private ThemeAttrs() {
        }
    }

    /** Wraps a TypedArray; colour state lists given as resources are loaded through AppCompat. */
    static final class TintTypedArray {
        final Context context;
        final TypedArray wrapped;

        TintTypedArray(Context context, TypedArray wrapped) {
            this.context = context;
            this.wrapped = wrapped;
        }

        ColorStateList getColorStateList(int index) {
            if (wrapped.hasValue(index)) {
                int resourceId = wrapped.getResourceId(index, 0);
                if (resourceId != 0) {
                    ColorStateList list = AppCompatResources.getColorStateList(context, resourceId);
                    if (list != null) {
                        return list;
                    }
                }
            }
            return wrapped.getColorStateList(index);
        }
    }
}
