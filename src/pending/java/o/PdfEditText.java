/*
 * Draws an edit text with an underline and a floating hint, both painted in onDraw before the
 * normal text drawing. Construction runs init, which loads colors and sizes, reads padding
 * attributes, reserves extra top and bottom space through the overridden setPadding, and registers
 * two text watchers and an internal focus listener. Two 0-to-1 animators drive the drawing: focus
 * changes run focusProgress, and the content watcher runs textProgress when text appears or
 * disappears, each update forcing a redraw. The hasError flag switches underline and hint to the
 * error color until the next text change clears it, and pre-IME keys are forwarded to the optional
 * listener.
 */
package o;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.pspdfkit.framework.uf;

/**
 * {@code PdfEditText} is an edit text that draws an underline and a floating hint.
 * It additionally provides a method {@link PdfEditText#setPdfEditTextListener(PdfEditTextListener)} that allows to listen for
 * IME key events.
 */
public class PdfEditText extends JacksonAnnotationValue {
    /**
     * Implement this listener to receive events from this text edit.
     */
    public interface PdfEditTextListener {
        /**
         * This method is called when error on {@link PdfEditText} is cleared by user input.
         */
        void onErrorCleared();

        /**
         * This method is called when keys are pressed, before the IME handles them.
         */
        void onPreImeKey(KeyEvent keyEvent);
    }

    /**
     * True once the text is non-empty; package-private so ContentWatcher can compare and flip it,
     * which starts the text animator only on empty/non-empty transitions rather than on every
     * keystroke.
     */
    boolean hasContent;
    /**
     * Pixel gap between hint, text and underline, and also the distance the hint moves while
     * textProgress runs from 0 to 1.
     */
    private int bottomSpacing;
    /**
     * Null until setPdfEditTextListener is called; ErrorWatcher and onKeyPreIme both check for
     * null before using it.
     */
    PdfEditTextListener editTextListener;
    private Paint underlinePaint;
    private TextPaint hintPaint;
    private ColorStateList hintColors;
    private int hintTextSize;
    private String hintText;
    /**
     * Space added to the caller's padding by setPadding; both stay zero until init computes them,
     * so padding set before then gets no extra.
     */
    private int extraPaddingTop;
    private int extraPaddingBottom;
    /**
     * Padding exactly as the caller asked for it, without the extras; onDraw places the hint from
     * paddingTopBase.
     */
    private int paddingBottomBase;
    private int paddingRightBase;
    private int paddingTopBase;
    private int paddingLeftBase;
    private int primaryColor;
    private int floatingHintColor;
    private ArgbEvaluator argbEvaluator;
    private ColorStateList primaryColors;
    private int errorColor;
    /**
     * While true, onDraw uses errorColor and the thick underline; ErrorWatcher resets it on the
     * next text change.
     */
    public boolean hasError;
    private ValueAnimator focusAnimator;
    private ValueAnimator textAnimator;
    /**
     * 0 when unfocused, 1 when focused, animated in between; scales the hint's alpha.
     */
    private float focusProgress;
    private float textProgress;
    /**
     * Besides reacting to focus, its null value marks the time before init, when
     * setOnFocusChangeListener must pass listeners straight to the framework.
     */
    private OnFocusChangeListener internalFocusListener;
    private OnFocusChangeListener userFocusListener;

    public PdfEditText(Context context) {
        super(context);
        // Paints and evaluator are created before init in every constructor because initResources
        // sets the typeface on hintPaint.
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, null, null);
    }

    public PdfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs, null);
    }

    public PdfEditText(Context context, AttributeSet attrs, String hintText) {
        super(context, attrs);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs, hintText);
    }

    public PdfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs, null);
    }

    public PdfEditText(Context context, AttributeSet attrs, int defStyleAttr, String hintText) {
        super(context, attrs, defStyleAttr);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, attrs, hintText);
    }

    public PdfEditText(Context context, String hintText) {
        super(context);
        argbEvaluator = new ArgbEvaluator();
        underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        init(context, null, hintText);
    }

    /**
     * Created lazily and shared with ContentWatcher, which starts or reverses it; each frame
     * stores the value in textProgress and redraws.
     */
    final ValueAnimator getTextAnimator() {
        if (textAnimator == null) {
            textAnimator = ValueAnimator.ofFloat(0f, 1f);
            textAnimator.setDuration(300);
            textAnimator.addUpdateListener((animation) -> {
                this.textProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        return textAnimator;
    }

    private ValueAnimator getFocusAnimator() {
        if (focusAnimator == null) {
            focusAnimator = ValueAnimator.ofFloat(0f, 1f);
            focusAnimator.setDuration(300);
            focusAnimator.addUpdateListener((animation) -> {
                this.focusProgress = (float) animation.getAnimatedValue();
                invalidate();
            });
        }
        return focusAnimator;
    }

    private void init(Context context, AttributeSet attrs, String hintText) {
        // In a layout editor preview, none of the colors, padding, watchers or focus handling are
        // set up.
        if (isInEditMode()) return;
        initResources(hintText);
        readPaddingAttributes(context, attrs);
        // Needs hintTextSize and bottomSpacing from initResources. Example: hint size 12, spacing
        // 8, caller padding 4 gives a real top padding of 4 + 20 = 24 and bottom padding of 4 + 16
        // = 20.
        extraPaddingTop = hintTextSize + bottomSpacing;
        extraPaddingBottom = bottomSpacing * 2;

        //set base padding
        setPadding(paddingLeftBase, paddingTopBase, paddingRightBase, paddingBottomBase);
        // Runs before the watchers are added, so its setText call does not trigger them; it sets
        // hasContent itself instead.
        updateHintState();
        addTextChangedListener(new ErrorWatcher(this));
        addTextChangedListener(new ContentWatcher(this));
        // Animates the focus state first, then forwards the event to any listener the caller
        // registered.
        internalFocusListener = (v, hasFocus) -> {
            if (hasFocus) {
                getFocusAnimator().start();
            } else {
                getFocusAnimator().reverse();
            }
            if (userFocusListener != null) {
                userFocusListener.onFocusChange(v, hasFocus);
            }
        };
        // Goes to super because the overridden setter would store this as the user listener.
        super.setOnFocusChangeListener(internalFocusListener);
    }

    private void updateHintState() {
        if (!TextUtils.isEmpty(getText())) {
            setHintTextColor(hintColors);
            // Re-setting the existing text and selecting its end puts the cursor after text
            // supplied at creation; textProgress jumps straight to 1 without animating.
            setText(getText());
            setSelection(getText().length());
            textProgress = 1f;
            hasContent = true;
        } else {
            setHintTextColor(hintColors);
        }
        setTextColor(primaryColors);
    }

    private void updatePrimaryColors(int color) {
        primaryColor = color;
        int[][] states = {{
                                  android.R.attr.state_enabled}, EMPTY_STATE_SET};
        int[] colors = {color, color};
        // Both states map to the same color, so the text color does not change when the view is
        // disabled.
        primaryColors = new ColorStateList(states, colors);
    }

    private void initResources(String hintText) {
        // clear the background
        CompositionLocalsKt$LocalViewConfiguration$1.AudioAttributesCompatParcelizer(this, (Drawable) null);
        bottomSpacing = getResources().getDimensionPixelSize(2131165757);
        errorColor = ActivityStarter.resolveColor(getContext(), 2131099933);
        floatingHintColor = ActivityStarter.resolveColor(getContext(), 2131099938);
        // Null becomes an empty string, which makes onDraw skip drawing the hint.
        this.hintText = hintText == null ? "" : hintText;
        hintTextSize = getResources().getDimensionPixelSize(2131165758);
        updatePrimaryColors(ActivityStarter.resolveColor(getContext(), 2131099925));
        setHintColors(ActivityStarter.resolveColor(getContext(), 2131099934));
        if (!isInEditMode()) {
            hintPaint.setTypeface(Typeface.DEFAULT);
            setTypeface(Typeface.DEFAULT);
        }
    }

    private void setHintColors(int color) {
        int[][] states = {{
                                  android.R.attr.state_enabled}, EMPTY_STATE_SET};
        int[] colors = {color, color};
        hintColors = new ColorStateList(states, colors);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Every key reaches the listener after super has run, and super's result is returned
        // unchanged, so the listener cannot consume the key.
        boolean handled = super.onKeyPreIme(keyCode, event);
        if (this.editTextListener != null) {
            editTextListener.onPreImeKey(event);
        }
        return handled;
    }

    /**
     * Set the color of the underline and the hint text while in error state.
     */
    public void setErrorColor(int color) {
        this.errorColor = color;
        postInvalidate();
    }

    /**
     * Set the color of the floating hint text.
     */
    public void setFloatingHintColor(int color) {
        this.floatingHintColor = color;
        postInvalidate();
    }

    /**
     * Set hint text color.
     */
    public void setHintColor(int color) {
        setHintColors(color);
        setHintTextColor(hintColors);
        postInvalidate();
    }

    /**
     * Register a callback to be invoked when the focus state of this view is changed.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // During super construction internalFocusListener is still null, so calls made then go
        // directly to the framework; afterwards the listener is kept and called by
        // internalFocusListener.
        if (internalFocusListener == null) {
            super.setOnFocusChangeListener(listener);
            return;
        }
        userFocusListener = listener;
    }

    /**
     * Sets {@link PdfEditText}'s padding. This behaves differently than standard {@link android.widget.TextView}'s setPadding.
     * {@link PdfEditText} preserves small space above text for floating hint and below text for the underline.
     */
    @Override
    final public void setPadding(int left, int top, int right, int bottom) {
        paddingTopBase = top;
        paddingBottomBase = bottom;
        paddingLeftBase = left;
        paddingRightBase = right;
        // Base values are stored first so onDraw and later calls see the caller's numbers, while
        // the view itself uses the enlarged padding.
        super.setPadding(left, top + extraPaddingTop, right, bottom + extraPaddingBottom);
    }

    /**
     * Set a listener to receive callbacks on certain events.
     */
    public void setPdfEditTextListener(PdfEditTextListener editTextListener) {
        this.editTextListener = editTextListener;
    }

    /**
     * Set the primary color used for the underline. The error color can be changed
     * by using {@link #setErrorColor(int)}.
     */
    public void setPrimaryColor(int color) {
        updatePrimaryColors(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int underlineLeft;
        int underlineTop;
        int underlineRight;
        int underlineHeight;
        int scrollY = getScrollY();
        // The bottom padding includes 2 * bottomSpacing, so this lands bottomSpacing above the
        // caller's own bottom padding. Example: height 100, caller bottom padding 0, spacing 8
        // gives 100 - 16 + 8 = 92.
        underlineTop = getHeight() + scrollY - getPaddingBottom() + bottomSpacing;

        // draw underline. change color & width if user has focus or filled error state
        if (hasError) {
            underlinePaint.setColor(errorColor);
            underlineHeight = uf.a(getContext(), 2);
        } else if (isEnabled() && hasFocus()) {
            underlinePaint.setColor(primaryColor);
            underlineHeight = uf.a(getContext(), 2);
        } else {
            underlinePaint.setColor(primaryColor);
            underlineHeight = uf.a(getContext(), 1);
        }
        // Scroll offsets keep the underline spanning the visible width when the text scrolls.
        underlineLeft = getScrollX();
        underlineRight = getScrollX() + getWidth();
        canvas.drawRect(underlineLeft, underlineTop, underlineRight, underlineTop + underlineHeight, underlinePaint);

        // draw hint
        if (!TextUtils.isEmpty(hintText)) {
            hintPaint.setTextSize(hintTextSize);
            if (hasError) {
                // A disabled view uses a fraction of 0 regardless of focus.
                hintPaint.setColor((int) argbEvaluator.evaluate(focusProgress * (isEnabled() ? 1 : 0), errorColor, errorColor));
            } else {
                hintPaint.setColor((int) argbEvaluator.evaluate(focusProgress * (isEnabled() ? 1 : 0), floatingHintColor, floatingHintColor));
            }
            // Baseline moves up as textProgress grows. Example: top padding 4, hint size 12,
            // spacing 8 gives 24 with no text and 16 with text.
            int hintPositionY = (int) (paddingTopBase + hintTextSize + bottomSpacing - bottomSpacing * textProgress + getScrollY());
            // We want to keep alpha at least 0.26 of max value
            int hintAlpha = (int) ((0.26f + 0.74f * focusProgress * (isEnabled() ? 1 : 0)) * (textProgress * 255f));
            hintPaint.setAlpha(hintAlpha);
            canvas.drawText(hintText, getScrollX(), hintPositionY, hintPaint);
        }
        // Called last so the text is drawn over the underline and hint.
        super.onDraw(canvas);
    }

    private void readPaddingAttributes(Context context, AttributeSet attrs) {
        // read padding attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                                                      new int[]{
                                                              android.R.attr.padding, android.R.attr.paddingLeft,
                                                              android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom
                                                      });
        // Each side without its own value falls back to android:padding, and that to 0.
        int defaultPadding = a.getDimensionPixelSize(0, 0);
        paddingLeftBase = a.getDimensionPixelSize(1, defaultPadding);
        paddingTopBase = a.getDimensionPixelSize(2, defaultPadding);
        paddingRightBase = a.getDimensionPixelSize(3, defaultPadding);
        paddingBottomBase = a.getDimensionPixelSize(4, defaultPadding);
        // The TypedArray must be recycled after reading, and no value is read from it afterwards.
        a.recycle();
    }
}
