/*
 * Has no behaviour beyond AppCompatImageView: every constructor passes its arguments straight to
 * the superclass.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/** A full-screen image preview. */
public class ImagePreviewView extends AppCompatImageView {
    public ImagePreviewView(Context context) {
        super(context);
    }

    public ImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr names a theme attribute whose style supplies defaults for attributes the XML
     * leaves unset.
     */
    public ImagePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
