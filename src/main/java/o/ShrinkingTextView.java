/*
 * A TextView capped at four lines, starting at 18sp, that shrinks its text while its last line is
 * ellipsized. Each measure pass that ends with the fourth line ellipsized lowers the size by 2 px
 * and measures again. This repeats until the text fits or the size is no longer above the
 * threshold.
 */
package o;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@Deprecated
public class ShrinkingTextView extends TextView {

  /** The text is shrunk only while it is larger than this size. */
  private float shrinkThreshold;

  public ShrinkingTextView(Context context) {
    super(context);
    setMaxLines(4);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    // The threshold is 1/1.3 of the starting size in pixels; if 18sp is 36 px, the threshold is
    // about 27.7 px, so the size steps 36, 34, 32, 30, 28, 26 and then stops.
    shrinkThreshold = this.getTextSize() / 1.3f;
  }

  public ShrinkingTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setMaxLines(4);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    shrinkThreshold = this.getTextSize() / 1.3f;
  }

  public ShrinkingTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setMaxLines(4);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    shrinkThreshold = this.getTextSize() / 1.3f;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    Layout layout = getLayout();
    if (layout != null) {
      int lines = layout.getLineCount();
      // The measure call below re-enters onMeasure, so the shrinking recurses once per 2 px step
      // until the last line is no longer ellipsized or the size reaches the threshold.
      if (lines == 4 && layout.getEllipsisCount(lines - 1) > 0) {
        //The last line is ellipsized
        if (getTextSize() > shrinkThreshold) {
          //Shrink the size of the text
          this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() - 2);
          //re-measure it
          this.measure(widthMeasureSpec, heightMeasureSpec);
        }
      }
    }
  }
}
