/*
 * A list view that shows menu entries and sends each click to an attached menu model. Its
 * constructor applies a background and divider from styled attributes when they are present.
 * attachMenu must be called before any item is clicked or handled, because both paths call the
 * model directly.
 */
package o;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class PickerListView extends ListView implements MenuModel.ItemHandler, MenuPanel, AdapterView.OnItemClickListener {
    /**
     * Order matters: index 0 is read as the background and index 1 as the divider below.
     */
    private static final int[] STYLE_ATTRS = {
            android.R.attr.background,
            android.R.attr.divider,
    };

    /**
     * Null until attachMenu runs; click handling dereferences it without a check.
     */
    private MenuModel cleaner;

    public PickerListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    /**
     * defStyle is used only when reading the two attributes below, not passed to the ListView
     * constructor.
     */
    public PickerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        setOnItemClickListener(this);

        StyledAttributes.Values attributes = new StyledAttributes.Values(context, context.obtainStyledAttributes(attrs, STYLE_ATTRS, defStyle, 0));
        if (attributes.typedArray.hasValue(0)) {
            Drawable backgroundDrawable = attributes.getDrawable(0);
            setBackgroundDrawable(backgroundDrawable);
        }
        if (attributes.typedArray.hasValue(1)) {
            Drawable drawable = attributes.getDrawable(1);
            setDivider(drawable);
        }
        // The typed array is recycled only after both attributes have been read.
        attributes.typedArray.recycle();
    }

    @Override
    public final void attachMenu(MenuModel cleaner) {
        this.cleaner = cleaner;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setChildrenDrawingCacheEnabled(false);
    }

    @Override
    public final boolean handleItem(MenuEntry item) {
        return this.cleaner.performAction(item, null, 0);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Assumes the adapter holds MenuEntry items; any other type fails this cast.
        MenuEntry item = (MenuEntry) getAdapter().getItem(position);
        this.cleaner.performAction(item, null, 0);
    }
}
