package com.prirero.android.ui.views.agenda;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The titles of a pager's pages in one row, the current one centred and drawn in the selected
 * colour, the others in the text colour; a footer line in the footer colour runs under them. The
 * row follows the pager as it scrolls and is drawn again when the pager's pages change.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /** What marks the current title on the footer line: None marks it by its colour alone. */
    public enum IndicatorStyle {
        None
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint();
    private final float footerLineHeight;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener listener;
    private float titlePadding;
    private int textColor = Color.BLACK;
    private int selectedColor = Color.BLACK;
    private int currentPage;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float pageOffset;

    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public TitlePageIndicator(Context context) {
        this(context, null);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        footerLineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        footerPaint.setColor(Color.BLACK);
    }

    /** Shows the titles of [pager]'s pages and follows its scrolling; the pager's adapter must be set first. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagesObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) {
            observedAdapter = pager.getAdapter();
            observedAdapter.registerDataSetObserver(pagesObserver);
        }
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** The space, in pixels, kept on each side of a title. */
    public void setTitlePadding(float padding) {
        titlePadding = padding;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setFooterColor(int color) {
        footerPaint.setColor(color);
        invalidate();
    }

    /** Only the plain footer line is drawn (IndicatorStyle.None). */
    public void setFooterIndicatorStyle(IndicatorStyle style) {
        invalidate();
    }

    /** The listener told of the pager's page changes, after this indicator follows them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent + 2 * titlePadding + footerLineHeight)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int count = adapter.getCount();
        // Each title has a slot as wide as the widest title; the slots move with the pager.
        float slot = 0;
        for (int i = 0; i < count; i++) {
            slot = Math.max(slot, textPaint.measureText(titleOf(adapter, i)) + 2 * titlePadding);
        }
        float position = currentPage + pageOffset;
        int selected = Math.round(position);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getPaddingTop() + titlePadding - metrics.ascent;
        for (int i = 0; i < count; i++) {
            String title = titleOf(adapter, i);
            float width = textPaint.measureText(title);
            float left = getWidth() / 2f + (i - position) * slot - width / 2f;
            if (left + width < 0 || left > getWidth()) {
                continue;
            }
            textPaint.setColor(i == selected ? selectedColor : textColor);
            canvas.drawText(title, left, baseline, textPaint);
        }
        canvas.drawRect(0, getHeight() - footerLineHeight, getWidth(), getHeight(), footerPaint);
    }

    private static String titleOf(PagerAdapter adapter, int position) {
        CharSequence title = adapter.getPageTitle(position);
        return title == null ? "" : title.toString();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
