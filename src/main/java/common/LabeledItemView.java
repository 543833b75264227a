/*
 * Builds a view that holds no drawing of its own and only stores three values read from the
 * TabItem styleable attributes. Those values are a text, a drawable and a resource id, all fixed
 * once the view is created.
 */
package common;

import com.google.android.material.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class LabeledItemView extends View {

    public final CharSequence text;
    public final Drawable drawable;
    public final int resourceId;

    public LabeledItemView (Context context) {
        this(context, null);
    }

    public LabeledItemView (Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 2, 0 and 1 below refer to positions in this styleable's attribute array. The
        // array is recycled once the values have been read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabItem);

        StyledAttributes.Accessor accessor = new StyledAttributes.Accessor(context, typedArray);
        text = accessor.typedArray.getText(2);
        drawable = accessor.getDrawable(0);
        resourceId = accessor.typedArray.getResourceId(1, 0);

        accessor.typedArray.recycle();

    }

}
