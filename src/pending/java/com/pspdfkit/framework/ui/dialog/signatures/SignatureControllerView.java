/*
 * Shows a small color picker made of three floating action buttons, each tinted from theme
 * attributes and stacked at the same spot. While collapsed, only the selected button is visible.
 * Tapping any button while collapsed slides them apart sideways; tapping one while expanded
 * records it as selected, reports its color to the listener and fades the others out as they slide
 * back. The expanded flag, selectedButton and the button-to-color map are shared by the click
 * handler, setCurrentlySelectedColor and the animation builders. The listener reference is dropped
 * on detach, so it must be set again after the view is reattached.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.framework.UiUtils;
import com.roche.mytrialconnect.R;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.CompletableSubject;

import java.util.HashMap;
import java.util.Map;

import o.LayoutDirectionHelper;
import o.ResourceIds;

public class SignatureControllerView extends ViewGroup implements View.OnClickListener {
    private static final int defStyleAttr;
    private static final int defStyleRes;
    private static final int[] attributeIds;

    public static interface ColorSelectionListener {
        public void onColorSelected(int color);
    }

    private FloatingActionButton firstButton;
    private FloatingActionButton secondButton;
    private FloatingActionButton thirdButton;
    // Reference to the button that is going to be drawn on top of the other FAB buttons
    FloatingActionButton selectedButton;

    // The size of every FAB
    private int buttonSpacing;
    // Extra margin of the selectionView when calling layout
    private int buttonMargin;
    // The offset of between the FABs when expanded
    private int animationOffset;

    // Link each fabButton to its color
    private Map<FloatingActionButton, Integer> buttonColors = new HashMap<>(3);
    ColorSelectionListener listener;

    // Defines if the selectionView is expanded
    private boolean expanded = false;

    static {
        // Default style attribute and style resource used in setup when the theme supplies the
        // three button colors.
        defStyleAttr = 2130969650;
        defStyleRes = R.style.PSPDFKit_SignatureLayout;
        attributeIds = ResourceIds.Attributes.signatureView;
    }

    public SignatureControllerView(Context context) {
        super(context);
        setup(context);
    }

    public SignatureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public SignatureControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        // Dimensions are read as floats and truncated to whole pixels, so fractional sizes round
        // down.
        buttonMargin = (int) getResources().getDimension(2131165777);
        animationOffset = (int) getResources().getDimension(2131165773);
        buttonSpacing = (int) getResources().getDimension(2131165774);

        // A null AttributeSet is passed, so only the theme and the default style supply values;
        // XML attributes given to the constructor are not consulted here. Missing attributes fall
        // back to black, red and blue.
        TypedArray resources = context.getTheme().obtainStyledAttributes(null, attributeIds, defStyleAttr, defStyleRes);
        //Load current theme colors
        int firstColor = resources.getColor(ResourceIds.Attributes.firstColor, Color.BLACK);
        int secondColor = resources.getColor(ResourceIds.Attributes.secondColor, Color.RED);
        int thirdColor = resources.getColor(ResourceIds.Attributes.thirdColor, Color.BLUE);
        resources.recycle();

        firstButton = new FloatingActionButton(context);
        firstButton.setBackgroundTintList(ColorStateList.valueOf(firstColor));
        firstButton.setOnClickListener(this);
        // The map is the only link from a clicked button back to its color, which both onClick and
        // setCurrentlySelectedColor depend on.
        buttonColors.put(firstButton, firstColor);
        addView(firstButton);

        secondButton = new FloatingActionButton(context);
        secondButton.setBackgroundTintList(ColorStateList.valueOf(secondColor));
        secondButton.setOnClickListener(this);
        buttonColors.put(secondButton, secondColor);
        addView(secondButton);

        thirdButton = new FloatingActionButton(context);
        thirdButton.setBackgroundTintList(ColorStateList.valueOf(thirdColor));
        thirdButton.setOnClickListener(this);
        buttonColors.put(thirdButton, thirdColor);
        addView(thirdButton);

        // The first button starts as the selection and is raised to the top of the drawing order,
        // since all three overlap in the collapsed state.
        selectedButton = firstButton;
        selectedButton.bringToFront();

        // Hiding the other two makes the collapsed state show only the selected color.
        secondButton.setAlpha(0);
        thirdButton.setAlpha(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener so a detached view no longer holds or notifies it.
        listener = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean isRTL = UiUtils.isRtl(getContext());

        int leftPosition;

        if (isRTL) {
            // In right-to-left layouts the stack is anchored to the right edge; for example, with
            // width 216, margin 16 and spacing 56, left becomes 144 and right becomes 200.
            leftPosition = getMeasuredWidth() - buttonMargin - buttonSpacing;
        } else {
            leftPosition = buttonMargin;
        }

        int rightPosition = leftPosition + buttonSpacing;

        // All three buttons share one frame; the expanded spread comes only from translationX in
        // the move animation, not from layout.
        firstButton.layout(leftPosition, buttonMargin, rightPosition, buttonMargin + buttonSpacing);
        secondButton.layout(leftPosition, buttonMargin, rightPosition, buttonMargin + buttonSpacing);
        thirdButton.layout(leftPosition, buttonMargin, rightPosition, buttonMargin + buttonSpacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The width is sized for the fully expanded state: the third button ends at
        // 2*(spacing+offset)+spacing from the left margin. With spacing 56, margin 16 and offset
        // 8, this gives 168+32+16 = 216. The height fits one button plus its margins, for example
        // 88.
        int width = getChildCount() * buttonSpacing + 2 * buttonMargin + animationOffset * 2;
        int height = 2 * buttonMargin + buttonSpacing;

        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    public void onClick(View v) {
        //Open or close the options
        if (v == firstButton || v == secondButton || v == thirdButton) {
            // Collapse if expanded, otherwise expand
            if (expanded) {
                // Selecting only happens from the expanded state; a tap while collapsed just opens
                // the picker.
                selectedButton = (FloatingActionButton) v;

                if (listener != null) {
                    listener.onColorSelected(buttonColors.get(v));
                }

                expanded = false;

                // All three fades run together. Each button returns to translationX 0, and only
                // the newly selected one ends fully opaque.
                createFadeAnimation(firstButton, firstButton == selectedButton).mergeWith(createFadeAnimation(secondButton, secondButton == selectedButton))
                        .mergeWith(createFadeAnimation(thirdButton, thirdButton == selectedButton)).subscribe();
            } else {
                expanded = true;

                // Offsets step by spacing plus offset, and the shift left doubles it for the third
                // button. With spacing 56 and offset 8, the buttons land at 0, 64 and 128.
                createMoveAnimation(firstButton, 0).mergeWith(createMoveAnimation(secondButton, (buttonSpacing + animationOffset)))
                        .mergeWith(createMoveAnimation(thirdButton, ((buttonSpacing + animationOffset) << 1))).subscribe();
            }
        }

        // Raising the tapped button keeps it drawn above the others wherever they overlap.
        v.bringToFront();
    }

    public void setCurrentlySelectedColor(int color) {
        //Search for the button with the corresponding color
        for (Map.Entry<FloatingActionButton, Integer> entry : buttonColors.entrySet()) {
            // Unboxes the stored Integer for the comparison. If no button has the color, the
            // selection is left unchanged.
            if (entry.getValue() == color) {
                selectedButton = entry.getKey();
                selectedButton.bringToFront();
            }
        }

        // While collapsed, only the selected button is visible.
        if (!expanded) {
            // Alpha is applied only when collapsed. An expanded picker keeps all buttons visible
            // until the next collapse fades them.
            for (FloatingActionButton fab : buttonColors.keySet()) {
                fab.setAlpha(fab == selectedButton ? 1.f : 0.f);
            }
        }
    }

    private Completable createFadeAnimation(final FloatingActionButton fab, final boolean isSelected) {
        // The subject finishes only when the animation's end action runs, so the returned
        // Completable tracks the animation's real completion.
        final CompletableSubject subject = CompletableSubject.create();

        // The animation starts only on subscription, which lets onClick build all three
        // Completables and start them at once with a single merged subscribe.
        return subject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                LayoutDirectionHelper.animate(fab)
                        .translationX(0)
                        .alpha(isSelected ? 1.f : 0.f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                subject.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Animates a button sideways away from its initial position, mirrored for right-to-left layouts
     *
     * @param fab   the button to animate
     * @param nextX how much offset it should have to the initial position
     */
    private Completable createMoveAnimation(final FloatingActionButton fab, final int nextX) {
        // Negating the offset mirrors the spread so that buttons move leftward in right-to-left
        // layouts.
        final boolean isRTL = UiUtils.isRtl(getContext());
        final int finalNextX = isRTL ? -nextX : nextX;

        final CompletableSubject subject = CompletableSubject.create();

        return subject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // Alpha goes to 1 so that buttons hidden while collapsed become visible as they
                // slide out.
                LayoutDirectionHelper.animate(fab)
                        .translationX(finalNextX)
                        .alpha(1.f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(new
                                Runnable() {
                                    @Override
                                    public void run() {
                                        subject.onComplete();
                                    }
                                });
            }
        });
    }

    /**
     * Replaces any previous listener. onDetachedFromWindow clears it again.
     */
    public void setListener(ColorSelectionListener listener) {
        this.listener = listener;
    }
}
