package common;

import android.content.Context;
import android.util.AttributeSet;
import androidx.cardview.widget.CardView;

/** A card that lifts its content with an elevation shadow. */
public class ElevatingView extends CardView {
    public ElevatingView(Context context) {
        super(context);
    }

    public ElevatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElevatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
