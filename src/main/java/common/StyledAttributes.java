package common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

/** Helpers for reading styled attributes. */
final class StyledAttributes {
    private StyledAttributes() {
    }

    /** Reads a TypedArray; drawables given as resources are loaded through AppCompat, so vectors work. */
    static final class Accessor {
        final Context context;
        final TypedArray typedArray;

        Accessor(Context context, TypedArray typedArray) {
            this.context = context;
            this.typedArray = typedArray;
        }

        Drawable getDrawable(int index) {
            if (typedArray.hasValue(index)) {
                int resourceId = typedArray.getResourceId(index, 0);
                if (resourceId != 0) {
                    return AppCompatResources.getDrawable(context, resourceId);
                }
            }
            return typedArray.getDrawable(index);
        }
    }
}
