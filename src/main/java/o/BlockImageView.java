/*
 * Adds nothing to AppCompatImageView: each constructor forwards its arguments to the superclass
 * constructor with the same parameters, for use in code and inflated layouts.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** The image of a block. */
public class BlockImageView extends AppCompatImageView {
    public BlockImageView(Context context) {
        super(context);
    }

    public BlockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
