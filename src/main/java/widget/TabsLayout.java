package widget;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.tabs.TabLayout;

/** The tabs of the scanner screen. */
public class TabsLayout extends TabLayout {
    public TabsLayout(Context context) {
        super(context);
    }

    public TabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
