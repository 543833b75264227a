package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.hc;
import com.pspdfkit.framework.mk;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.yf;
import com.pspdfkit.ui.inspector.PropertyInspector;

/**
 * A FrameLayout-shaped view that shows a property inspector inside of a bottom sheet.
 */
public class InspectorContainer extends FrameLayout implements InspectorController {
    /** The list of listeners for property inspector show and hide events. */
    public cg<InspectorController.InspectorListener> listeners = new cg<>();
    /** The bottom sliding popup that hosts the inspector. */
    private mk<PropertyInspector> sheet;

    /** The <b>currently shown</b> property inspector. May be null when no inspector is displayed. */
    private PropertyInspector inspector;
    /** Observer registered while an inspector is shown. */
    private yf.b keyboardObserver;

    /**
     * Extra bottom inset, reset back to zero when the inspector is removed.
     */
    private int bottomInset;
    /** The bottom inset received from the system windows. */
    private int bottomPadding;

    /** Should we draw the inspector UI under the bottom inset? */
    private boolean drawUnderBottomInset = false;
    /** Second flag passed to the inspector together with the bottom inset. */
    private boolean drawUnderBottomInsetFlag = false;

    /**
     * Creates a new instance of this view using the specified context.
     *
     * @param context Context to use with this view.
     */
    public InspectorContainer(Context context) {
        super(context);
        init(context, null, 0);
    }

    /**
     * Sets up the elevation and the bottom sheet hosting the inspector.
     *
     * @param context      Context to use with this view.
     * @param attributeSet Attribute set to load the needed values from.
     * @param defStyle     Initial style to apply to the view.
     */
    private void init(final Context context, final AttributeSet attributeSet, final int defStyle) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Elevation is only applied on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray arr = context.obtainStyledAttributes(attributeSet, new int[]{android.R.attr.elevation}, defStyle, 0);
            // If the elevation attribute is not set, the dimension resource is used instead.
            int elevation = arr.getDimensionPixelOffset(0, context.getResources().getDimensionPixelOffset(2131165727));
            arr.recycle();
            LayoutDirectionHelper.setElevation(this, elevation);
        }

        sheet = new mk<>(getContext());
        sheet.setCallback(new mk.c() {
            private hc.b moduleListener;

            @Override
            public final void onHide(final mk bottomSheet) {
                // Listeners are notified before write() and before the module listener is
                // released.
                if (inspector != null) {
                    for (InspectorController.InspectorListener listener : listeners) {
                        listener.onInspectorRemoved(inspector);
                    }

                    inspector.write();
                    if (moduleListener != null) {
                        uf.b(getContext(), moduleListener);
                        moduleListener = null;
                    }
                }

                resetInspector();
            }

            @Override
            public final void onShow(final mk bottomSheet) {
                if (inspector != null) {
                    for (InspectorController.InspectorListener listener : listeners) {
                        listener.onInspectorDisplayed();
                    }
                    // The returned value is kept so onHide can pass it back and clear it.
                    moduleListener = uf.a(getContext(), moduleListener);
                }

                if (inspector != null) {
                    inspector.requestFocus();
                }
            }
        });
        // The sheet starts hidden and is the only child until an inspector is shown.
        sheet.setVisibility(GONE);
        addView(sheet);
        sheet.setRetainMaxHeight(false);
    }

    /**
     * Resets the inspector to its original state (almost as if it wasn't there the whole time).
     */
    private void resetInspector() {
        if (keyboardObserver != null) {
            keyboardObserver.c();
        }

        // A dim view inserted at index 0 leaves the children as [dimView, sheet], so either check
        // catches it. Rebuilding leaves the sheet as the only child, as after init.
        if (getChildCount() > 1 || getChildAt(0) != sheet) {
            removeAllViews(); // Reset all views to their default state.
            addView(sheet); // From the start, we only have the sheet.
        }

        // resetInspector also runs from onDetachedFromWindow, not only from onHide, so the
        // inspector is written and unlinked here either way.
        if (inspector != null) {
            inspector.write();
            inspector.setCancelListener(null);
            inspector = null;
        }

        // The next inspector starts with no extra inset. A later setBottomInset with the earlier
        // value is applied again because the field no longer matches.
        bottomInset = 0;
    }

    /**
     * Updates the bottom padding of the inspector view and the sheet.
     */
    private void updatePadding() {
        if (inspector == null) {
            // Nothing to do without an inspector.
            return;
        }
        // Example: with bottomPadding 48 and bottomInset 100, the sheet offset and the inspector
        // get 148 and the container's bottom padding is 0. In the else branch they get 100 and the
        // padding is 48.
        if (drawUnderBottomInset) {
            // Let the inspector cover the bottom inset.
            sheet.setMaximumHeightOffset(bottomPadding + bottomInset);
            inspector.RemoteActionCompatParcelizer(bottomPadding + bottomInset, drawUnderBottomInsetFlag);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
        } else {
            // Make the parent smaller.
            sheet.setMaximumHeightOffset(bottomInset);
            inspector.RemoteActionCompatParcelizer(bottomInset, drawUnderBottomInsetFlag);
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding);
        }
    }

    @Override
    public final void addInspectorListener(InspectorController.InspectorListener listener) {
        listeners.add(listener);
    }

    @Override
    public final boolean isInspectorShown(PropertyInspector inspector) {
        c.a(inspector, "inspector");
        if (this.inspector == inspector) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean showInspector(PropertyInspector inspector, boolean animate) {
        // Showing the inspector that is already shown changes nothing and notifies no listener.
        if (this.inspector != null && this.inspector == inspector) {
            return false;
        }
        // Order matters: this runs while this.inspector still references the previous inspector,
        // before it is replaced below.
        if (this.inspector != null) {
            sheet.a(false);
        }
        this.inspector = inspector;
        // This listener keeps a reference to this container; resetInspector clears it again.
        this.inspector.setCancelListener(new InspectorCancelListener(this));

        if (inspector.read) {
            // Transparent view behind the sheet that handles touches outside of it.
            View dimView = new View(getContext());
            dimView.setOnTouchListener(new OutsideTouchListener(this));
            dimView.setBackgroundColor(Color.TRANSPARENT);
            dimView.setSoundEffectsEnabled(false);
            // Index 0 places the view below the sheet in drawing order. resetInspector relies on
            // this extra child to know it must rebuild the children.
            addView(dimView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Must follow the assignment of this.inspector, because updatePadding returns early while
        // it is null.
        updatePadding();

        sheet.setContentView(inspector);
        // The observer is released through c() in resetInspector.
        this.keyboardObserver = yf.a(this, visible -> {
            // Only hide the sheet when the focus is not inside the inspector.
            if (visible && inspector.findFocus() == null && this.inspector != null) {
                sheet.a(false);
            }
        });
        // Dispatch event to all listeners.
        for (InspectorController.InspectorListener listener : listeners) {
            listener.onInspectorPrepared(this.inspector);
        }

        // Animate only when requested and the observer does not report a visible keyboard.
        sheet.b(animate && !keyboardObserver.b());

        return true;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Apply the top and side insets as padding; the bottom inset is handled in updatePadding().
        setPadding(insets.left, insets.top, insets.right, 0);
        // Only the bottom inset is stored, because its use depends on drawUnderBottomInset.
        // Returning false leaves the insets unconsumed.
        bottomPadding = insets.bottom;
        updatePadding();
        return false;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetInspector();
    }

    @Override
    public void setBottomInset(int bottomInset) {
        // Unchanged values skip the padding update.
        if (this.bottomInset == bottomInset) {
            return;
        }
        this.bottomInset = bottomInset;
        updatePadding();
    }

    @Override
    public void setDrawUnderBottomInset(boolean drawUnderBottomInset, boolean navigationBarOnly) {
        // A change in either flag alone is enough to trigger an update.
        if (this.drawUnderBottomInset != drawUnderBottomInset || this.drawUnderBottomInsetFlag != navigationBarOnly) {
            this.drawUnderBottomInset = drawUnderBottomInset;
            this.drawUnderBottomInsetFlag = navigationBarOnly;
            updatePadding();
        }
    }

    @Override
    public final boolean hideInspector(boolean force) {
        // With no inspector shown, nothing is done and false is returned; force is passed through
        // unchanged.
        if (inspector == null) {
            return false;
        }
        sheet.a(force);
        return true;
    }

    public InspectorContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet, 0);
    }

    public InspectorContainer(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context, attributeSet, defStyle);
    }

    public static void dismissInspector(InspectorContainer container) {
        if (container.inspector != null) {
            // Used by the cancel listener; it passes true and does nothing when no inspector is
            // shown.
            container.sheet.a(true);
        }
    }

    /**
     * Hides the inspector if one is shown.
     *
     * @return true when an inspector was hidden, so the host does not handle the back press too.
     */
    public static boolean onBackPressed(InspectorContainer container) {
        if (container.inspector != null) {
            container.sheet.a(true);
            return true;
        }
        return false;
    }
}
