/*
 * Lays out visible children in rows, from the start edge towards the end edge, and moves a child
 * to a new row when it would pass the end padding, unless singleLine is set. onMeasure simulates
 * this placement to find the content size. onLayout repeats the placement to position children,
 * mirrors positions for right-to-left layouts, counts rows and tags each child with its row index.
 * Both passes read the shared spacing fields and wrap rule, so changes to one pass must be matched
 * in the other.
 */
package o;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.roche.mytrialconnect.R;

public class FlowLayout extends ViewGroup {
    private int rowCount;
    private boolean singleLine;
    private int verticalSpacing;
    private int horizontalSpacing;


    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // singleLine is not read from XML attributes; it starts false and changes only through
        // setSingleLine.
        singleLine = false;

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FlowLayout,
                0, 0);

        // Index 1 of the styleable holds the vertical spacing and index 0 the horizontal spacing;
        // both default to 0 px when unset.
        verticalSpacing = typedArray.getDimensionPixelSize(1, 0);
        horizontalSpacing = typedArray.getDimensionPixelSize(0, 0);

        typedArray.recycle();
    }

    /**
     * The setters below do not request a new layout, so a change shows only at the next measure
     * and layout pass.
     */
    protected final void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    protected final void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthMax = 0;

        int widthFinal = 0;
        int heightFinal = 0;
        // With an UNSPECIFIED width, maxWidth is Integer.MAX_VALUE, so no child ever wraps and
        // everything measures as one row.
        int maxWidth = (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) ? widthSize : Integer.MAX_VALUE;

        int positionX = getPaddingLeft();
        int lastBottom = getPaddingTop();

        int paddingRight = getPaddingRight();

        // Top of the current row.
        int positionY = lastBottom;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // GONE children take no space and do not move positionX.
            if (child.getVisibility() == GONE) {
                continue;
            }

            // measureChild accounts for this view's padding but not the child's margins, which are
            // added by hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int marginLeft = 0;
            int marginRight = 0;

            LayoutParams childParams = child.getLayoutParams();
            if (childParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childParams;
                marginLeft = marginLayoutParams.leftMargin;
                marginRight = marginLayoutParams.rightMargin;
            }

            // Wrap line below the previous child.
            if (positionX + marginLeft + childWidth > maxWidth - paddingRight && !isSingleLine()) {
                positionX = getPaddingLeft();
                // The next row starts one verticalSpacing below the bottom of the previous row.
                positionY = verticalSpacing + lastBottom;
            }

            int rightEdge = positionX + marginLeft + childWidth;

            // The right edge excludes the right margin and trailing spacing, so the spacing added
            // after each child never widens the measured content.
            widthMax = Math.max(widthMax, rightEdge);

            positionX += marginLeft + marginRight + childWidth + horizontalSpacing;

            // Include the last child's right margin
            if (i == getChildCount() - 1) {
                widthMax += marginRight;
            }

            // lastBottom holds the lowest child bottom seen so far (it starts at paddingTop), and
            // the next row starts below it.
            lastBottom = Math.max(lastBottom, childHeight + positionY);
        }

        paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // widthMax already includes the left padding, because positionX started at
        // getPaddingLeft().
        int contentWidth = widthMax + paddingRight;

        switch (widthMode) {
            // AT_MOST clamps the content size to the limit, EXACTLY takes the spec size, and
            // UNSPECIFIED takes the content size; height below follows the same rule.
            case MeasureSpec.AT_MOST:
                widthFinal = Math.min(contentWidth, widthSize);
                break;

            case MeasureSpec.EXACTLY:
                widthFinal = widthSize;
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                widthFinal = contentWidth;
        }

        int contentHeight = lastBottom + paddingBottom;

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                heightFinal = Math.min(contentHeight, heightSize);
                break;

            case MeasureSpec.EXACTLY:
                heightFinal = heightSize;
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                heightFinal = contentHeight;

        }

        setMeasuredDimension(widthFinal, heightFinal);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            // With no children the row count is 0. If children exist but all are GONE, it stays at
            // 1.
            rowCount = 0;
            return;
        }

        rowCount = 1;

        // Is the Layout going from right to left.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == 1;

        // Get the start and end padding.
        int parentStartPadding = isRtl ? getPaddingRight() : getPaddingLeft();
        int parentEndPadding = isRtl ? getPaddingLeft() : getPaddingRight();

        int childTop = getPaddingTop();
        int childStart = parentStartPadding;
        int childEnd;
        int childBottom = childTop;

        // Measured in this view's local coordinates: its width minus the end padding.
        int availableWidth = right - left - parentEndPadding;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                // GONE children get row index -1 so that a row index from an earlier pass is not
                // left on them.
                child.setTag(R.id.row_index_key, -1);
                continue;
            }

            LayoutParams childParams = child.getLayoutParams();
            int childMarginStart = 0;
            int childMarginEnd = 0;

            if (childParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childParams;

                childMarginStart = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                childMarginEnd = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
            }

            int childWidth = child.getMeasuredWidth();

            // Wrap line below the previous child.
            if (!singleLine && childStart + childMarginStart + childWidth > availableWidth) {
                childStart = parentStartPadding;
                childTop = verticalSpacing + childBottom;
                rowCount++;
            }

            // Row tags are zero-based, while rowCount is one-based.
            child.setTag(R.id.row_index_key, rowCount - 1);

            childEnd = childStart + childMarginStart + child.getMeasuredWidth();
            childBottom = Math.max(childBottom, childTop + child.getMeasuredHeight());

            if (isRtl) {
                // Mirrors the LTR position within the parent width. Example: with a parent width
                // of 300, start 10 and width 50, LTR uses 10–60 and RTL uses 240–290.
                child.layout(right - left - childEnd, childTop, right - left - childStart - childMarginStart, childTop + child.getMeasuredHeight());
            } else {
                child.layout(childStart + childMarginStart, childTop, childEnd, childTop + child.getMeasuredHeight());
            }

            // Moves past the child's margins and width plus one horizontalSpacing, ready for the
            // next child in the row.
            childStart += childMarginStart + childMarginEnd + child.getMeasuredWidth() + horizontalSpacing;
        }
    }

    /**
     * Returns the number of rows in the layout.
     */
    protected final int getRowCount() {
        // Valid only after onLayout has run.
        return rowCount;
    }
}
