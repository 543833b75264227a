/*
 * Forwards CardView's three constructors unchanged and adds nothing, so the card is built in code
 * or inflated from layout XML with its attributes and default style.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/** The card showing the current event. */
public class EventCardView extends CardView {
    public EventCardView(Context context) {
        super(context);
    }

    public EventCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
