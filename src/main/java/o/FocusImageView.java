package o;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/** One image of the focus indicator (its frame or its target). */
public class FocusImageView extends AppCompatImageView {
    public FocusImageView(Context context) {
        super(context);
    }
}
