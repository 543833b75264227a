/*
 * Forwards each of CardView's three view constructors unchanged, so the card can be built in code
 * or inflated from layout XML, with or without a style.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/** A card holding one message cell. */
public class CardWidget extends CardView {
    public CardWidget(Context context) {
        super(context);
    }

    public CardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
