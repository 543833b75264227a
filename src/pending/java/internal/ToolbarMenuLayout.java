package internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.vf;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;
import com.roche.mytrialconnect.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A view group that lays out toolbar menu items. Start aligned items are placed from the start of
 * the container, end aligned items from its end.
 */
public final class ToolbarMenuLayout extends ViewGroup {

    /** Background color for this item layout. */
    private int backgroundColor = Color.BLUE;

    /** Whether this layout shows a submenu. Submenus get a transparent background. */
    private boolean isSubmenu = false;

    /** The size of a menu item. */
    private int itemSize = 0;
    /** The size of the close button. */
    private int closeButtonSize = 0;

    /** Maintains order for start aligned items. */
    private List<ContextualToolbarMenuItem> startItems = new ArrayList<>(2);
    /** Maintains order for end aligned items. */
    private List<ContextualToolbarMenuItem> endItems = new ArrayList<>(6);

    /** Tracks whether this menu has a close button. */
    private boolean hasCloseButton = false;

    public ToolbarMenuLayout(Context context) {
        super(context);
        itemSize = uf.a(context, 48);
        closeButtonSize = uf.a(context, 56);
    }

    public ToolbarMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSize = uf.a(context, 48);
        closeButtonSize = uf.a(context, 56);
    }

    public ToolbarMenuLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemSize = uf.a(context, 48);
        closeButtonSize = uf.a(context, 56);
    }

    /**
     * Updates the background and the submenu indicator position of all menu items, based on the
     * toolbar position.
     */
    private void updateBackground() {
        final ToolbarCoordinatorLayout.LayoutParams.Position position = getPosition();

        if (isSubmenu) {
            // Calls the super method, since this class overrides setBackgroundColor to call back
            // into here.
            super.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // A square layout counts as landscape. Landscape gets a plain color, portrait a
            // rounded background.
            final boolean isLandscape = getWidth() >= getHeight();
            if (isLandscape && !isSubmenu) {
                super.setBackgroundColor(backgroundColor);
            } else {
                // Create a background with rounded corners.
                final GradientDrawable backgroundDrawable = new GradientDrawable();
                backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
                // Four corners, each as an x and y radius pair.
                backgroundDrawable.setCornerRadii(
                        new float[] {8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f});
                backgroundDrawable.setColor(backgroundColor);

                // Apply our custom colored resource to this view.
                LayoutDirectionHelper.setViewBackground(this, backgroundDrawable);
            }
        }

        // Update the submenu indicator position of each item.
        for (final ContextualToolbarMenuItem item : getAllItems()) {
            // TOP and LEFT put the indicator bottom right, RIGHT puts it bottom left, any other
            // position hides it.
            if (position == ToolbarCoordinatorLayout.LayoutParams.Position.TOP
                    || position == ToolbarCoordinatorLayout.LayoutParams.Position.LEFT) {
                item.MediaBrowserCompat$SearchResultReceiver =
                        ContextualToolbarMenuItem.SubmenuIndicatorPosition.BOTTOM_RIGHT;
            } else if (position == ToolbarCoordinatorLayout.LayoutParams.Position.RIGHT) {
                item.MediaBrowserCompat$SearchResultReceiver =
                        ContextualToolbarMenuItem.SubmenuIndicatorPosition.BOTTOM_LEFT;
            } else {
                item.MediaBrowserCompat$SearchResultReceiver =
                        ContextualToolbarMenuItem.SubmenuIndicatorPosition.NONE;
            }
            item.AudioAttributesCompatParcelizer();
        }
    }

    /**
     * Resolves the toolbar position from the layout params of a {@link ToolbarContainer} parent or
     * from a {@link SubmenuHost} parent. Defaults to the top.
     */
    private ToolbarCoordinatorLayout.LayoutParams.Position getPosition() {
        ToolbarCoordinatorLayout.LayoutParams.Position position =
                ToolbarCoordinatorLayout.LayoutParams.Position.TOP;

        if (getParent() instanceof ToolbarContainer) {
            final ToolbarCoordinatorLayout.LayoutParams params =
                    (ToolbarCoordinatorLayout.LayoutParams) ((ToolbarContainer) getParent())
                            .getLayoutParams();
            if (params != null) {
                // Falls back to the second position field when the first is unset; stays TOP when
                // the parent is neither type.
                position = params.IconCompatParcelizer;
                if (position == null) {
                    position = params.RemoteActionCompatParcelizer;
                }
            }
        } else if (getParent() instanceof SubmenuHost) {
            position = ((SubmenuHost) getParent()).getPosition();
        }

        return position;
    }

    /**
     * Returns the padding around the menu items. Submenus and menus not docked at the top always
     * get it.
     */
    private int getPadding() {
        if (getPosition() != ToolbarCoordinatorLayout.LayoutParams.Position.TOP
                || isSubmenu
                || vf.e(getContext())) {
            return uf.a(getContext(), 8);
        }

        // The main menu docked at the top goes without padding.
        return 0;
    }

    /**
     * Sums the items along the layout axis: twice the padding, one item size per child, with one
     * slot swapped for the close button size. With padding 16, item size 96, close size 112 and
     * four children this is 32 + 3 * 96 + 112 = 432. With no children and no close button it is
     * just twice the padding.
     */
    final int getContentSize() {
        final int contextualItemSize = itemSize;
        final int numItems = getChildCount();
        final int closeSize = hasCloseButton ? closeButtonSize : itemSize;
        final int baseSize = getPadding() << 1;

        return baseSize + (numItems - 1) * contextualItemSize + closeSize;
    }

    /**
     * Snaps the given coordinate to the start of the item slot it falls in, moved back by a quarter
     * of the item size.
     */
    final int getIndexForPosition(int transPosition) {
        // Math.floor, not a cast, so coordinates before the padding give a negative index instead
        // of rounding towards slot zero. With padding 16 and item size 96, 250 gives index 2 and
        // returns (2 - 0.25) * 96 + 16 = 184.
        final int index = (int) Math.floor((double) (transPosition - getPadding()) / itemSize);
        final double basePadding = getPadding();

        return (int) ((index - 0.25) * itemSize + basePadding);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only update the background when the layout changed.
        if (changed) {
            updateBackground();
        }

        final boolean isLandscape = getWidth() >= getHeight();
        final int basePadding = getPadding();

        int offset = 0;
        boolean seenCloseButton = false;

        for (final ContextualToolbarMenuItem item : startItems) {
            if (item.getVisibility() == View.GONE) {
                continue;
            }

            int size = itemSize;

            final boolean isCloseButton = item.getId() == R.id.pspdf__toolbar_close_button;
            // Only a close button that is the first visible start item gets the larger size;
            // elsewhere it takes a normal slot.
            if (isCloseButton && offset == 0) {
                size = closeButtonSize;
                seenCloseButton = true;
            }

            // Items after a leading close button make room for its larger size.
            final int closeButtonShift = seenCloseButton && offset > 0 ? (closeButtonSize - size) : 0;

            // Landscape lays items left to right, centered vertically; portrait stacks them from
            // the top, centered horizontally. The max keeps an item at 0 when the container is
            // smaller than it.
            int left = isLandscape ? (offset * size) + basePadding + closeButtonShift : Math.max((getWidth() - size) / 2, 0);
            int top = isLandscape ? Math.max(0, (getHeight() - size) / 2) : (offset * size) + basePadding + closeButtonShift;

            offset += 1;
            item.layout(left, top, left + size, top + size);
        }

        // End aligned items are laid out backwards from the end of the container.
        offset = 0;
        // Walked backwards so the last end item sits at the far end. Offset counts only visible
        // items, so gone items leave no gap.
        for (int i = endItems.size() - 1; i >= 0; --i) {
            final ContextualToolbarMenuItem item = endItems.get(i);

            if (item.getVisibility() == View.GONE) {
                continue;
            }

            int left =
                    isLandscape
                            ? getWidth() - (offset + 1) * itemSize - basePadding
                            : Math.max((getWidth() - itemSize) / 2, 0);
            int top =
                    isLandscape
                            ? Math.max(0, (getHeight() - itemSize) / 2)
                            : getHeight() - (offset + 1) * itemSize - basePadding;

            offset += 1;
            item.layout(left, top, left + itemSize, top + itemSize);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same content size caps both width and height, as the layout may run along either
        // axis.
        final int contentSize = getContentSize();

        // Take the content size when unconstrained, and never more than the content size when
        // limited. An exact width is kept as given.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                width = contentSize;
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(width, contentSize);
                break;
        }

        // Same as the width math for height, use minimum viable height (dictated by the menu items
        // and any menu padding) if the provided space is greater than what we need. Otherwise,
        // restrict our height to the maximum available to us.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                height = contentSize;
                break;
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                height = Math.min(height, contentSize);
                break;
        }

        setMeasuredDimension(width, height);

        // Children are measured at exact sizes whatever space this layout got, so they never
        // shrink with it.
        final int spec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        final int closeSpec = MeasureSpec.makeMeasureSpec(closeButtonSize, MeasureSpec.EXACTLY);

        // Measure every item at its fixed size; the close button gets the larger size.
        final int numItems = getChildCount();
        for (int i = 0; i < numItems; i++) {
            final ContextualToolbarMenuItem item = (ContextualToolbarMenuItem) getChildAt(i);
            final boolean isCloseButton = item.getId() == R.id.pspdf__toolbar_close_button;

            item.measure(isCloseButton ? closeSpec : spec, isCloseButton ? closeSpec : spec);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Consume all touches so they don't reach the views below.
        return true;
    }

    @Override
    public final void setBackgroundColor(int newBackgroundColor) {
        backgroundColor = newBackgroundColor;
        updateBackground();
    }

    /**
     * Marks this instance of the menu layout to contain a submenu. This makes the background of
     * the menu transparent.
     */
    public final void setIsSubmenu(boolean isSubmenu) {
        this.isSubmenu = isSubmenu;
        requestLayout();
    }

    public final void setMenuItems(final List<ContextualToolbarMenuItem> items) {
        // Remember the current items so they can be removed below.
        final List<ContextualToolbarMenuItem> currentItems = getAllItems();

        startItems.clear();
        endItems.clear();

        hasCloseButton = false;
        for (final ContextualToolbarMenuItem item : items) {
            hasCloseButton |= item.getId() == R.id.pspdf__toolbar_close_button;

            // Every item not marked START, including one with no position, is end aligned.
            if (item.AudioAttributesImplApi26Parcelizer == ContextualToolbarMenuItem.Position.START) {
                startItems.add(item);
            } else {
                endItems.add(item);
            }
        }

        for (final ContextualToolbarMenuItem currentItem : currentItems) {
            removeView(currentItem);
            currentItem.setScaleX(1f);
            currentItem.setScaleY(1f);
        }

        for (ContextualToolbarMenuItem item : items) {
            // addView throws if the view still has a parent, so it is detached from its previous
            // one first.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            // New items start at zero scale and stay invisible until something scales them up;
            // removed items were reset to full scale above.
            item.setScaleX(0);
            item.setScaleY(0);
            addView(item);
        }
    }

    public final List<ContextualToolbarMenuItem> getAllItems() {
        final List<ContextualToolbarMenuItem> allItems =
                new ArrayList<>(startItems.size() + endItems.size());

        allItems.addAll(startItems);
        allItems.addAll(endItems);
        return allItems;
    }

    /**
     * Animates the given items in or out and completes the subscribed emitter once the animations
     * of all items have ended.
     */
    static final class AnimatedItemsSource implements ItemSource {

        /** The emitter used to monitor when items have completed. */
        private Emitter emitter;

        /** The list of animating views. */
        private final List<ContextualToolbarMenuItem> items;
        /** The duration of each child item animation. */
        private final long delay;
        /** Whether or not the child items are animated in or out. */
        private final boolean fadeIn;

        /** Number of items whose animation has not ended yet. */
        private int remaining;

        AnimatedItemsSource(
                final List<ContextualToolbarMenuItem> items, final long delay, final boolean fadeIn) {
            this.items = items;
            this.delay = delay;
            this.fadeIn = fadeIn;

            this.remaining = items.size();
        }

        @Override
        public final void subscribe(final Emitter emitter) throws Exception {
            // A new subscription completes the previous emitter before replacing it.
            if (this.emitter != null) {
                this.emitter.onComplete();
            }

            // Complete right away when there is nothing to animate.
            if (items.isEmpty()) {
                emitter.onComplete();
                return;
            }

            // Store up this emitter to use for the animation callbacks.
            this.emitter = emitter;
            this.remaining = items.size();

            // Fire off child animations for all items.
            for (final ContextualToolbarMenuItem item : items) {
                final AnimatedItemsSource source = this;

                LayoutDirectionHelper.animate(item)
                        .fromAlpha(fadeIn ? 0f : 1f).toAlpha(fadeIn ? 1f : 0f)
                        .setDuration(delay).setInterpolator(new DecelerateInterpolator())
                        .setListener(
                                new AnimationEndCallback() {
                                    @Override
                                    public void onAnimationEnd(View view) {
                                        // Ends and cancels both count down, so the emitter
                                        // completes once, after the last item stops either way.
                                        if (source.emitter != null && --source.remaining == 0) {
                                            source.emitter.onComplete();
                                        }

                                        // Clears the listener so later animations on the same item
                                        // don't call back into this source.
                                        LayoutDirectionHelper.animate(item).setListener(null);
                                    }

                                    @Override
                                    public void onAnimationCancel(View view) {
                                        if (source.emitter != null && --source.remaining == 0) {
                                            source.emitter.onComplete();
                                        }

                                        LayoutDirectionHelper.animate(item).setListener(null);
                                    }
                                })
                        .start();
            }
        }
    }
}
