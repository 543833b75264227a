package o;

import android.content.Context;
import android.view.OrientationEventListener;

/** Device orientation updates from the sensors. */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    /** Hands each known device orientation (0..359 degrees) to onOrientationUpdate while enabled. */
    public abstract static class OrientationListener extends OrientationEventListener {
        /** The last known device orientation. */
        public int orientation;
        /** An orientation a caller froze (the camera dialog does at capture time). */
        public int lockedOrientation;

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                this.orientation = orientation;
                onOrientationUpdate(orientation);
            }
        }

        public abstract void onOrientationUpdate(int orientation);
    }
}
