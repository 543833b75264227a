/*
 * A ProgressBar that takes the platform's horizontal style by default, whether it is built in code
 * or inflated from XML.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar. */
public class HorizontalProgressBar extends ProgressBar {
    public HorizontalProgressBar(Context context) {
        // Passing this style attribute makes the bar draw as a horizontal line rather than the
        // default spinner.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // An explicit style attribute replaces the horizontal default.
        super(context, attrs, defStyleAttr);
    }
}
