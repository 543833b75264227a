/*
 * An AppCompatImageView subclass that overrides nothing: each of its three constructors forwards
 * its arguments unchanged to the matching superclass constructor, so it acts as the base image
 * view.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** The image of a carousel page. */
public class PageImageView extends AppCompatImageView {
    public PageImageView(Context context) {
        super(context);
    }

    public PageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
