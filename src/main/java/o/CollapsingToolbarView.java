package o;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/** A toolbar that collapses as its screen scrolls. */
public class CollapsingToolbarView extends CollapsingToolbarLayout {
    public CollapsingToolbarView(Context context) {
        super(context);
    }

    public CollapsingToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
