/*
 * An AppCompatImageView subclass with no added state or behaviour; its constructors forward to the
 * code, XML and styled forms.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** A profile picture. */
public class ProfileImageView extends AppCompatImageView {
    public ProfileImageView(Context context) {
        super(context);
    }

    /**
     * XML inflation uses this constructor.
     */
    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
