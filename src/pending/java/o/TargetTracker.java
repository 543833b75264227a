/*
 * Gathers view helpers and fans lifecycle events out to a set of Target2 objects. Targets are held
 * weakly, so a target with no other references can vanish from the set. applyWindowInsets records
 * the view's starting padding once and registers a listener that hands a fresh copy to an Applier
 * on every insets dispatch.
 */
package o;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewParent;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public final class TargetTracker implements LifecycleCallbacks {
    /**
     * Backed by a WeakHashMap, so membership does not keep a target alive.
     */
    public final Set<Target2<?>> targets = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Maps 3, 5, 9, 14, 15 and 16 to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD; any
     * other value returns the supplied default.
     */
    public static PorterDuff.Mode parseTintMode(int i, PorterDuff.Mode mode) {
        if (i == 3) {
            return PorterDuff.Mode.SRC_OVER;
        }
        if (i == 5) {
            return PorterDuff.Mode.SRC_IN;
        }
        if (i == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }
        switch (i) {
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return mode;
        }
    }

    public static void applyWindowInsets(View view, final Applier applier) {
        int paddingStart = LayoutDirectionHelper.getPaddingStart(view);
        int paddingTop = view.getPaddingTop();
        int paddingEnd = LayoutDirectionHelper.getPaddingEnd(view);
        final Padding padding = new Padding(paddingStart, paddingTop, paddingEnd, view.getPaddingBottom());
        LayoutDirectionHelper.setOnApplyWindowInsetsListener(view, new InsetsListener() {
            @Override
            public final WindowInsetsHolder onApplyWindowInsets(View view, WindowInsetsHolder insets) {
                // Copying the saved padding each time stops insets from piling up: a start padding
                // of 16 plus a 24 inset gives 40 on every dispatch, not 64 on the second.
                return applier.apply(view, insets, new Padding(padding));
            }
        });
        // A detached view gets its request from AttachStateListener once it is attached.
        if (LayoutDirectionHelper.isAttachedToWindow(view)) {
            LayoutDirectionHelper.requestApplyInsets(view);
            return;
        }
        view.addOnAttachStateChangeListener(new AttachStateListener());
    }

    public static float parentElevation(View view) {
        float f = 0.0f;
        // Sums the elevation of every ancestor that is a View, stopping at the first parent that
        // is not a View; a view with no parent gives 0.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            f += LayoutDirectionHelper.getElevation((View) parent);
        }
        return f;
    }

    @Override
    public final void onStart() {
        // Iterates the collection returned by BitmapSizer.snapshot rather than the live set.
        Iterator<Target2<?>> it = BitmapSizer.snapshot(this.targets).iterator();
        while (it.hasNext()) {
            it.next().onStart();
        }
    }

    @Override
    public final void onStop() {
        Iterator<Target2<?>> it = BitmapSizer.snapshot(this.targets).iterator();
        while (it.hasNext()) {
            it.next().onStop();
        }
    }

    @Override
    public final void onDestroy() {
        Iterator<Target2<?>> it = BitmapSizer.snapshot(this.targets).iterator();
        while (it.hasNext()) {
            it.next().onDestroy();
        }
    }

    public interface Applier {
        WindowInsetsHolder apply(View view, WindowInsetsHolder insets, Padding padding);
    }

    public static final class Padding {
        public int bottom;
        public int left;
        public int right;
        public int top;

        public Padding(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public Padding(Padding padding) {
            this.left = padding.left;
            this.top = padding.top;
            this.right = padding.right;
            this.bottom = padding.bottom;
        }
    }
}
