/*
 * Draws an animated square camera focus marker, centred on a given point and sized from the
 * screen. The constructor fixes its size, position, interpolator and duration. Attaching to a
 * window builds two image layers, a frame and a smaller target on top, and starts their
 * rotate-and-scale entry animations. As the camera's autofocus callback, it tints the frame by the
 * focus result and posts an AnimationRestarter. The isAnimating and autoFocusPending flags decide
 * whether that post happens at once or waits until the frame animation ends.
 */
package o;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.hardware.Camera;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.roche.mytrialconnect.R;

import java.util.Random;

public class FocusIndicatorView
        extends RelativeLayout
        implements Camera.AutoFocusCallback {
    /**
     * Set when a focus result arrives while the frame is animating; onAnimationEnd acts on it and
     * clears it.
     */
    boolean autoFocusPending;
    private final Point center;
    private FocusImageView frameView;
    /**
     * True between the frame animation's start and end callbacks; onAutoFocus reads it to choose
     * between posting now and deferring.
     */
    boolean isAnimating;
    ViewGroup parentView;
    /**
     * Chooses the rotation direction of each layer's entry animation independently.
     */
    private Random random = new Random();
    /**
     * Side length in pixels of this square view, set once in the constructor.
     */
    private int size;
    private FocusImageView targetView;
    private int animationDuration;
    private Interpolator interpolator;

    /**
     * The byte argument is ignored; this only delegates to the two-argument constructor.
     */
    public FocusIndicatorView(Context context, FocusParams focusParams, byte b) {
        this(context, focusParams);
    }

    public FocusIndicatorView(Context context, FocusParams focusParams) {
        super(context);
        this.center = focusParams.center;
        this.animationDuration = 0;
        if (this.size == 0) {
            Object object = (WindowManager)this.getContext().getSystemService("window");
            object = ((WindowManager)object).getDefaultDisplay();
            Point point = new Point();
            ((Display)object).getSize(point);
            // Worked example: a 1080×1920 phone gives 1080 × 33.3 / 100 = 359.64, truncated to
            // 359; a 1600×2560 tablet gives 1600 × 25 / 100 = 400.
            int n = point.x;
            int n2 = point.y;
            // Indicator size is a percentage of the shorter screen side
            n = (int) ((float)(n >= n2 ? n2 : n) * (App.instance.isTablet() ? 25.0f : 33.3f) / 100.0f);
            this.size = n;
        }
        this.setLayoutParams(new RelativeLayout.LayoutParams(this.size, this.size));
        this.measure(0, 0);
        // Shifting by half the indicator size puts the view's centre on focusParams.center.
        this.setX((float)(this.center.x - this.size / 2));
        // As with X, size / 2 truncates: for size 359 and a centre y of 800, the top edge lands at
        // 800 − 179 = 621.
        this.setY((float)(this.center.y - this.size / 2));
        this.setAlpha(1.0f);
        // Both defaults apply on every construction here, giving an overshoot tension of 3 and an
        // 800 ms duration.
        if (this.interpolator == null) {
            this.interpolator = new OvershootInterpolator(3.0f);
        }
        if (this.animationDuration == 0) {
            this.animationDuration = 800;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.parentView = (ViewGroup)this.getParent();
        // Clipping is turned off on the parent and on this view, so the rotated, overshooting
        // layers can draw past the square's bounds.
        if (this.parentView != null) {
            this.parentView.setClipChildren(false);
            this.parentView.setClipToPadding(false);
        }
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Both layers fill this view and are centred in it; the frame is added first, so the
        // target draws over it.
        this.frameView = new FocusImageView(this.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.frameView.setLayoutParams(layoutParams);
        this.frameView.setImageResource(R.drawable.vector_camera_frame);
        // The frame keeps this tint until onAutoFocus recolours it.
        this.frameView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        this.addView(this.frameView);
        this.targetView = new FocusImageView(this.getContext());
        // The same LayoutParams object is reused for the target, so this addRule sets a rule that
        // is already present.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.targetView.setLayoutParams(layoutParams);
        this.targetView.setImageResource(R.drawable.vector_camera_target);
        this.targetView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        this.addView(this.targetView);

        // Frame entry: it turns from 45° in a random direction back to 0° and shrinks from full
        // size to 70%, both about its centre and both using the overshoot interpolator.
        boolean negativeAngle = this.random.nextBoolean();
        Animation rotateAnimation = new RotateAnimation(45.0f * (float)(negativeAngle ? -1 : 1), 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(this.interpolator);
        rotateAnimation.setDuration(this.animationDuration);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.7f, 1.0f, 0.7f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(this.animationDuration);
        scaleAnimation.setInterpolator(this.interpolator);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation((Animation)scaleAnimation);
        // Fill-after keeps the frame at 0° and 70% scale once the animation ends.
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        // Only the frame's animation has a listener, so isAnimating follows the frame alone.
        animationSet.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public final void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // If onAutoFocus arrived during the animation, its deferred AnimationRestarter is
                // posted 100 ms after the end. The flag is cleared so that a later end does not
                // post it again.
                if (autoFocusPending) {
                    postDelayed(new AnimationRestarter(FocusIndicatorView.this), 100L);
                    autoFocusPending = false;
                }
            }

            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
                isAnimating = true;
            }
        });
        this.frameView.startAnimation((Animation)animationSet);
        // Target entry: a smaller ±15° turn while it grows from 15% to 35% of the view, with a
        // fade-in over the first third of the duration (800 / 3 = 266 ms).
        negativeAngle = this.random.nextBoolean();
        rotateAnimation = new RotateAnimation(15.0f * (float)(negativeAngle ? -1 : 1), 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(this.interpolator);
        rotateAnimation.setDuration(this.animationDuration);
        scaleAnimation = new ScaleAnimation(0.15f, 0.35f, 0.15f, 0.35f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(this.animationDuration);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(this.animationDuration / 3);
        animationSet = new AnimationSet(false);
        animationSet.addAnimation((Animation)alphaAnimation);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation((Animation)scaleAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        this.targetView.startAnimation((Animation)animationSet);
    }

    @Override
    public void onAutoFocus(boolean bl, Camera camera) {
        // Green on success and orange on failure; the tint stays until the next callback.
        this.frameView.setColorFilter(Color.parseColor(bl ? "#00E50B" : "#FF7200"), PorterDuff.Mode.SRC_ATOP);
        // When idle, the restarter is posted after 250 ms. Otherwise it is deferred to
        // onAnimationEnd, and several results during one animation collapse into a single flag.
        if (!this.isAnimating) {
            this.postDelayed(new AnimationRestarter(this), 250L);
        } else {
            this.autoFocusPending = true;
        }
    }

    /**
     * Carries the tap point that becomes the view's centre; FocusIndicatorView reads only center.
     */
    public static final class FocusParams {
        final Point center;
        public final Context context;

        public FocusParams(Context context, Point point) {
            this.context = context;
            this.center = point;
        }
    }

}
