package com.prirero.android.ui.views.agenda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The titles of a pager's pages, the current one marked. */
public class TitlePageIndicator extends View {
    public TitlePageIndicator(Context context) {
        super(context);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
