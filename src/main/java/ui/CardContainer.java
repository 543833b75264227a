package ui;

import android.content.Context;
import android.util.AttributeSet;
import o.ContainerView;

/** A constraint-layout container drawn as a card (a chat row, a loading row). */
public class CardContainer extends ContainerView {
    public CardContainer(Context context) {
        super(context);
    }

    public CardContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
