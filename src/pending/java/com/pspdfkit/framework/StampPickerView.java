package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.roche.mytrialconnect.R;

import java.util.List;

import o.LayoutDirectionHelper;
import o.StyleableIds;

/**
 * A view for picking stamps.
 */
public class StampPickerView extends LinearLayout implements View.OnClickListener {

    /**
     * Callbacks for stamp selection and back navigation.
     */
    public interface Listener {
        /**
         * Called when the user has selected a stamp inside this view.
         */
        public void onStampSelected(StampPickerItem item, boolean isCustom);

        /**
         * Called when the back button or the back key was pressed.
         */
        public void onBackRequested();
    }

    /**
     * Used both to theme the context in the constructor and to read attributes in
     * obtainStyledAttributes.
     */
    private static final int[] styleableAttributes = StyleableIds.StampPicker.attributes;
    private static final int defaultStyleAttr      = 2130969663;
    private static final int defaultStyleRes       = R.style.PSPDFKit_StampPicker;

    /**
     * The caller must recycle the returned TypedArray.
     */
    static TypedArray obtainStyledAttributes(Context context) {
        return context.getTheme().obtainStyledAttributes(null, styleableAttributes, defaultStyleAttr, defaultStyleRes);
    }

    private boolean fullscreen     = false;
    private int cornerRadius;
    private int backgroundColor;

    private ActionMenuTitleView toolbar;
    private FrameLayout         contentContainer;
    private StampListPanel      stampListPanel;
    private CustomStampCreatorDialog customStampPanel;
    private View                currentPanel;
    private boolean             customStampMode;
    final private Listener      listener;

    enum SlideDirection { LEFT_TO_RIGHT, RIGHT_TO_LEFT }

    /**
     * Creates a new instance of Stamp Picker View.
     *
     * @param context The current Context needed to create a new view.
     * @param customStampMode If true, the custom stamp panel is shown first.
     * @param listener A listener to watch for the stamp picking events.
     */
    public StampPickerView(Context context, boolean customStampMode, Listener listener) {
        // Children are created with this themed context, so they pick up the stamp picker style.
        super(new ContextThemeWrapper(context, CommonUtils.getThemeResourceId(context, defaultStyleAttr, defaultStyleRes)));
        this.listener = listener;
        this.customStampMode = customStampMode;

        initViews();
    }

    private void initViews() {
        final RoundedMenuDrawable roundedDrawable = new RoundedMenuDrawable(getContext());
        // Taken from the drawable so the background, toolbar and custom panel share one radius.
        cornerRadius = roundedDrawable.getCornerRadius();

        final TypedArray attributes = obtainStyledAttributes(getContext());
        // Falls back to white when the theme does not set the attribute.
        backgroundColor = attributes.getColor(StyleableIds.StampPicker.backgroundColor, Color.WHITE);
        attributes.recycle();

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // Content container to host panels.
        contentContainer = new FrameLayout(getContext());
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        toolbar = new ActionMenuTitleView(getContext(), roundedDrawable);
        toolbar.setBackButtonOnClickListener(this);

        // Make sure that we have keyboard focus.
        setFocusable(true);
        setFocusableInTouchMode(true);


        // In this vertical layout the toolbar sits at index 0, above the content at index 1.
        addView(toolbar, 0);

        // Set up the subviews.
        customStampPanel = new CustomStampCreatorDialog(getContext(), new CustomStampCreatorDialog.Listener() {
            @Override
            public void onCustomStampAnnotationCreated(StampPickerItem annotation) {
                if (listener != null) {
                    // Stamps from the creator are always reported with isCustom true. List items
                    // pass their own flag.
                    listener.onStampSelected(annotation, true);
                }
            }
        });
        stampListPanel = new StampListPanel(getContext(), new StampListPanel.Listener() {
            @Override
            public void onStampSelected(StampPickerItem item) {
                if (listener != null) {
                    listener.onStampSelected(item, item.MediaBrowserCompat$CustomActionResultReceiver);
                }
            }
        });

        // Decides which panel is shown first. The custom panel forces the toolbar into fullscreen
        // mode.
        if (customStampMode) {
            toolbar.setTitle(UiUtils.localize(getContext(), 2132017498, this));
            toolbar.setFullscreenMode(true, false);

            contentContainer.addView(customStampPanel);
            currentPanel = customStampPanel;
        } else {
            toolbar.setTitle(UiUtils.localize(getContext(), 2132017460, this));
            contentContainer.addView(stampListPanel);
            currentPanel = stampListPanel;
        }
        addView(contentContainer, 1);

        // Must run after the toolbar and custom panel exist, because setFullscreen uses both.
        setFullscreen(true);
    }

    /**
     * The panel starts half the view width to the side and fully transparent, then slides to 0
     * over 200 ms. For example, a width of 800 starts it at -400 for LEFT_TO_RIGHT and at 400
     * otherwise.
     */
    private void slideInPanel(final View panel, final SlideDirection direction) {
        if (panel.getParent() == null) {
            contentContainer.addView(panel);
        }

        // Cancel any previous Animations.
        panel.animate().cancel();
        panel.setVisibility(View.VISIBLE);
        LayoutDirectionHelper.animate(panel).setInterpolator(new DecelerateInterpolator()).setDuration(200);

        int translationX = getWidth() / 2;
        // Set start positions.
        panel.setTranslationX(direction == SlideDirection.LEFT_TO_RIGHT ? -translationX : translationX);
        // Animate positions.
        LayoutDirectionHelper.animate(panel).translationX(0f);

        panel.setAlpha(0f);
        LayoutDirectionHelper.animate(panel).alpha(1f);
    }

    /**
     * The panel ends half the width away and faded out. It is removed only in the end action, so
     * it stays visible while it animates.
     */
    private void slideOutPanel(final View panel, final SlideDirection direction) {
        // Cancel any previous Animations.
        panel.animate().cancel();

        LayoutDirectionHelper.animate(panel).setInterpolator(new DecelerateInterpolator()).setDuration(200);

        int translationX = getWidth() / 2;
        // Set start positions.
        panel.setTranslationX(0f);
        // Animate positions.
        LayoutDirectionHelper.animate(panel).translationX(direction == SlideDirection.LEFT_TO_RIGHT ? translationX : -translationX);

        panel.setAlpha(1f);
        LayoutDirectionHelper.animate(panel).alpha(0f);
        LayoutDirectionHelper.animate(panel).withEndAction(new Runnable() {
            @Override
            public void run() {
                panel.setVisibility(View.GONE);
                contentContainer.removeView(panel);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == toolbar.getBackButton()) {
            if (listener != null) {
                listener.onBackRequested();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN notifies, so one press gives one callback. ACTION_UP and other actions
        // are still consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (listener != null) {
                    listener.onBackRequested();
                }
            }

            // Always consume back key events.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The top inset is applied only in fullscreen. setFullscreen(false) resets it to 0.
        if (fullscreen) {
            toolbar.setTopInset(insets.top);
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Returns the list of stamps in this Stamp Picker Panel.
     */
    public List<StampPickerItem> getItems() {
        return stampListPanel.getItems();
    }

    /**
     * Set the list of stamps to be displayed in this Stamp Picker Panel.
     *
     * @param newItems The list of stamps you want to set.
     */
    public void setItems(List<StampPickerItem> newItems) {
        stampListPanel.setItems(newItems);
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;

        // The toolbar stays in fullscreen mode while the custom panel is shown, even when the view
        // is not fullscreen.
        toolbar.setFullscreenMode(fullscreen || isCustomStampPanelShown(), false);
        if (!fullscreen) {
            toolbar.setTopInset(0);
        }

        RoundedMenuDrawable.setRoundedBackground(this, toolbar, backgroundColor, cornerRadius, fullscreen);
        customStampPanel.setCornerRadius(fullscreen, cornerRadius);

    }

    /**
     * Shows the list of stamps and hides the custom stamp creation panel.
     */
    public void showStampList() {
        // Returns early when the list is already current, so the same panel is never added or
        // animated twice.
        if (currentPanel == stampListPanel) {
            return;
        }
        currentPanel = stampListPanel;
        stampListPanel.bringToFront(); // Fix animation z-Order.

        slideOutPanel(customStampPanel, SlideDirection.LEFT_TO_RIGHT);
        slideInPanel(stampListPanel, SlideDirection.LEFT_TO_RIGHT);

        toolbar.setFullscreenMode(fullscreen, true);
        toolbar.setTitle(2132017460);
    }

    public boolean isCustomStampPanelShown() {
        return currentPanel == customStampPanel;
    }

    /**
     * Hide the list of stamps and display the custom stamp creation panel.
     */
    public void showCustomStampPanel() {
        // Returns early when the custom panel is already current, so it is never added or animated
        // twice.
        if (currentPanel == customStampPanel) {
            return;
        }
        currentPanel = customStampPanel;
        customStampPanel.bringToFront(); // Fix animation z-Order.

        slideOutPanel(stampListPanel, SlideDirection.RIGHT_TO_LEFT);
        slideInPanel(customStampPanel, SlideDirection.RIGHT_TO_LEFT);

        toolbar.setTitle(UiUtils.getLocalizedString(getContext(), 2132017498));
        toolbar.setFullscreenMode(true, true);

        // Display a keyboard.
        customStampPanel.showKeyboard();
    }

    /**
     * Returns the custom stamp annotation that is currently being edited.
     */
    public StampPickerItem getCustomStampAnnotation() {
        return customStampPanel.getCustomStamp();
    }

    public void setCustomStampAnnotation(StampPickerItem customStampAnnotation) {
        customStampPanel.setCustomStamp(customStampAnnotation);
    }

    /**
     * Sets the state of the date switch in the custom stamp creator panel.
     *
     * @param state New State for date switch.
     */
    public void setDateSwitchState(boolean state) {
        customStampPanel.setDateSwitchState(state);
    }

    /**
     * Returns the current switch state of the date switch in the custom stamp creator panel.
     *
     * @return State of the date switch.
     */
    public boolean getDateSwitchState() {
        return customStampPanel.getDateSwitchState();
    }

    /**
     * Sets the state of the time switch in the custom stamp creator panel.
     *
     * @param state New State for time switch.
     */
    public void setTimeSwitchState(boolean state) {
        customStampPanel.setTimeSwitchState(state);
    }

    /**
     * Returns the current switch state of the time switch in the custom stamp creator panel.
     *
     * @return State of the time switch.
     */
    public boolean getTimeSwitchState() {
        return customStampPanel.getTimeSwitchState();
    }

}
