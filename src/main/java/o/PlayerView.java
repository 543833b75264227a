package o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.roche.mytrialconnect.R;

/** The video player view under the name the layouts and view bindings use. */
public class PlayerView extends VideoPlayerView {
    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The mute button of the player controls, or null when the controls have none. */
    public ImageButton getSoundButton() {
        return findViewById(R.id.exo_mute);
    }
}
