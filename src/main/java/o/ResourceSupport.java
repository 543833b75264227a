/*
 * Wraps a TypedArray so that a colour state list given as a resource id is loaded through
 * AppCompatResources, and the array's own reading is used otherwise.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import androidx.appcompat.content.res.AppCompatResources;

/** A reader of AppCompat widgets' attribute sets. */
final class ResourceSupport {
    /**
     * No instances; the class only groups the nested wrapper.
     */
    private ResourceSupport() {
    }

    /** Wraps a TypedArray; colour state lists given as resources are loaded through AppCompat. */
    static final class TintTypedArray {
        final Context context;
        final TypedArray wrapped;

        TintTypedArray(Context context, TypedArray wrapped) {
            this.context = context;
            this.wrapped = wrapped;
        }

        /**
         * A missing index, a zero resource id or a null AppCompat result all fall through to the
         * plain TypedArray lookup.
         */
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
