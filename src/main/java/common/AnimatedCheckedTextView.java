/*
 * Draws a checked text view with its own check mark to the left of the text and animates that mark
 * whenever the view goes from unchecked to checked. The superclass draws only the text, with the
 * mark hidden during that draw, and the mark is then drawn by hand at a position and text indent
 * set by two animation fields. The inner animation updates those fields on each frame and requests
 * layout so the view redraws.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckedTextView;

public class AnimatedCheckedTextView extends CheckedTextView {

    /**
     * Kept separately because onDraw clears the superclass's drawable on every frame, and this is
     * the reference it restores afterwards.
     */
    private Drawable checkMarkDrawable;

    // animation state
    private float checkOffset = 0;
    /**
     * Multiplies the mark's size to give the extra left indent of the text. With density 2 the
     * mark is 28 px, so the starting 1.5 gives 42 px of indent.
     */
    private float checkScale = 1.5f;

    public AnimatedCheckedTextView(Context context) {
        super(context);
    }

    public AnimatedCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCheckMarkDrawable(Drawable d) {
        super.setCheckMarkDrawable(d);
        checkMarkDrawable = d;
    }

    @Override
    public void setChecked(boolean checked) {
        // The state is read before the change so the animation runs only when the view goes from
        // unchecked to checked, not when it is unchecked or set to checked again.
        boolean wasChecked = isChecked();

        super.setChecked(checked);

        if (isChecked() && ! wasChecked) {
            CheckAnimation checkAnimation = new CheckAnimation();
            checkAnimation.setDuration(300);
            startAnimation(checkAnimation);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Copied into a local first because the overridden setCheckMarkDrawable(null) below also
        // sets the field to null.
        Drawable checkMarkDrawable = this.checkMarkDrawable;

        float density = getResources().getDisplayMetrics().density;

        int checkedSize = (checkMarkDrawable != null && isChecked())
                ? (int) (14 * density)
                : 0;
        int verticalPadding = (int) (12 * density);
        int horizontalPadding = (int) (22 * density);

        setCheckMarkDrawable(null); // avoid drawing internal check mark drawable managed by the superclass
        setPadding((int) (horizontalPadding + checkedSize * checkScale), verticalPadding, horizontalPadding, verticalPadding);
        super.onDraw(canvas);

        // The mark's left edge. At the first animation frame the offset is -0.5, so with density 2
        // this gives 44 - 14 = 30 px.
        int left = (int) (horizontalPadding + checkedSize * checkOffset);
        setPadding(left, verticalPadding, horizontalPadding, verticalPadding);

        // draw our own check mark
        setCheckMarkDrawable(checkMarkDrawable); // restore the drawable
        if (checkMarkDrawable != null) {

            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            int top;

            // Any vertical gravity other than bottom or center puts the mark at the top edge.
            switch (verticalGravity) {
                case Gravity.BOTTOM:
                    top = getHeight() - checkedSize;
                    break;
                case Gravity.CENTER_VERTICAL:
                    top = (getHeight() - checkedSize) / 2;
                    break;
                default:
                    top = 0;
            }
            // The scroll offset is added so the mark moves with the canvas when the view is
            // scrolled.
            checkMarkDrawable.setBounds(getScrollX() + left, top, getScrollX() + left + checkedSize, top + checkedSize);
            checkMarkDrawable.draw(canvas);
        }
        // Restores symmetric padding after drawing, so the padding changed for drawing does not
        // remain set on the view between frames.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    private final class CheckAnimation extends Animation {

        private AnimatedCheckedTextView owner = AnimatedCheckedTextView.this;

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation t) {
            float translationX = 0;
            float scale = 1;

            // Splits the animation at its midpoint. In the first half the mark slides from -0.5 to
            // 0 of its size at scale 1. In the second half the scale grows from 1 to 2, ending at
            // 2 when the interpolated time reaches 1.
            interpolatedTime -= 0.5f;

            if (interpolatedTime > 0) {
                scale += interpolatedTime * 2;
            } else {
                translationX = interpolatedTime;
            }
            owner.checkOffset = translationX;
            owner.checkScale = scale;
            owner.requestLayout();

        }

        @Override
        public final boolean willChangeBounds() {
            return false;
        }

        @Override
        public final boolean willChangeTransformationMatrix() {
            return false;
        }
    }

}
