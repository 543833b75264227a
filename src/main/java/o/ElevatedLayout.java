/*
 * Passes each of CardView's three constructors straight through; elevation and shadow come from
 * CardView's own attributes, set in code or in layout XML.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/** A layout drawn raised, with an elevation shadow. */
public class ElevatedLayout extends CardView {
    public ElevatedLayout(Context context) {
        super(context);
    }

    public ElevatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElevatedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
