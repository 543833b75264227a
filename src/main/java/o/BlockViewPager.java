/*
 * A ViewPager with no behaviour of its own; only the code and layout-inflation constructors exist,
 * both forwarding to ViewPager.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

/** The pager of a slider block. */
public class BlockViewPager extends ViewPager {
    public BlockViewPager(Context context) {
        super(context);
    }

    public BlockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
