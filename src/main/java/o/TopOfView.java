package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.Barrier;

/** A barrier at the top edge of the views it references. */
public class TopOfView extends Barrier {
    public TopOfView(Context context) {
        super(context);
    }

    public TopOfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopOfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
