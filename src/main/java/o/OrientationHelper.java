package o;

import android.content.Context;
import android.view.OrientationEventListener;

/** Device orientation updates from the sensors. */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    /** Hands each known device orientation (0..359 degrees) to onOrientationUpdate while enabled. */
    public abstract static class OrientationListener extends OrientationEventListener {
        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                onOrientationUpdate(orientation);
            }
        }

        public abstract void onOrientationUpdate(int orientation);
    }
}
