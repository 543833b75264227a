package shared;

import android.view.View;
import android.view.ViewTreeObserver;

/** Runs work that needs a view's measured size. */
public final class ViewMeasureUtils {
    private ViewMeasureUtils() {
    }

    public static final class Measurer {
        private Measurer() {
        }

        /** Runs the action now if the view has been laid out, else once after its next layout. */
        public static void doOnMeasured(View view, Runnable action) {
            if (view.isLaidOut()) {
                action.run();
                return;
            }
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    action.run();
                }
            });
        }
    }
}
