/*
 * Forwards AppCompatImageView's three constructors unchanged, so the image view can be created in
 * code or inflated from layout XML with its attributes and default style.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** The image of a comment. */
public class CommentImage extends AppCompatImageView {
    public CommentImage(Context context) {
        super(context);
    }

    public CommentImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
