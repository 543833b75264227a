/*
 * On subscribe, passes the source, start and end values, a fixed duration and the interpolator
 * through a builder chain and registers the subscriber's write method as its callback.
 */
package o;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class AnimationSubscriber implements isCanonicalizing {
    private assignCurrentValue source;
    private Interpolator interpolator = new LinearInterpolator();
    private int startValue;
    private int endValue;
    private long duration;

    public AnimationSubscriber(assignCurrentValue source, int startValue, int endValue, Interpolator interpolator) {
        this.source = source;
        this.startValue = startValue;
        this.endValue = endValue;
        // Duration is always 150; the constructor takes no duration argument.
        duration = 150;
        // Replaces the default linear interpolator, even with null.
        this.interpolator = interpolator;
    }

    @Override
    public final void subscribe(createRoot root) throws Exception {
        CompositionLocalsKt$LocalViewConfiguration$1.write(source)
                .read(this.startValue)
                .MediaBrowserCompat$CustomActionResultReceiver(endValue)
                .IconCompatParcelizer(duration)
                .AudioAttributesCompatParcelizer(interpolator)
                .AudioAttributesCompatParcelizer(root::write);
    }
}
