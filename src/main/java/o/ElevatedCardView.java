/*
 * Forwards CardView's three constructors unchanged, so the card can be made in code or inflated
 * from layout XML; its raise and shadow come from CardView's own elevation attributes.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/** A card drawn raised, with an elevation shadow. */
public class ElevatedCardView extends CardView {
    public ElevatedCardView(Context context) {
        super(context);
    }

    public ElevatedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElevatedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
