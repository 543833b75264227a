/*
 * Adds no behaviour to AppCompatImageView; each of its three constructors hands its arguments
 * unchanged to the matching superclass one, so layouts can inflate it.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** A person's picture. */
public class AvatarImage extends AppCompatImageView {
    public AvatarImage(Context context) {
        super(context);
    }

    public AvatarImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
