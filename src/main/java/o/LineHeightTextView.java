/*
 * Text view that sets its line height from a dimension in its style or its text appearance. The
 * constructor wraps the context in a Material theme overlay. When a boolean theme attribute
 * resolves true or is absent, it reads the line height from the view's own attributes and falls
 * back to its text appearance. setTextAppearance repeats the appearance lookup for the new style
 * through applyLineHeight, which uses readFirstValid to pick the first of two attribute indices
 * that holds a size.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class LineHeightTextView
  extends AppCompatTextView
{
  public LineHeightTextView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public LineHeightTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, android.R.attr.textViewStyle);
  }
  
  public LineHeightTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    // The byte argument only selects the private constructor that does the work.
    this(paramContext, paramAttributeSet, paramInt, (byte)0);
  }
  
  private LineHeightTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt, byte paramByte)
  {
    super(MaterialThemeOverlay.wrap(paramContext, paramAttributeSet, paramInt, 0), paramAttributeSet, paramInt);
    Context localContext = getContext();
    if (MaterialAttributes.resolveBoolean(localContext, 2130969915, true))
    {
      Resources.Theme localTheme = localContext.getTheme();
      TypedArray localTypedArray = localTheme.obtainStyledAttributes(paramAttributeSet, R.styleable.MaterialTextView, paramInt, 0);
      // -1 means neither attribute index holds a size.
      int lineHeight = readFirstValid(localContext, localTypedArray, new int[] { 1, 2 });
      localTypedArray.recycle();
      // no line height on the view itself: take the one of its text appearance
      if (lineHeight == -1)
      {
        TypedArray appearanceArray = localTheme.obtainStyledAttributes(paramAttributeSet, R.styleable.MaterialTextView, paramInt, 0);
        // -1 is the default when no resource id is set, and then no line height is applied.
        int resourceId = appearanceArray.getResourceId(0, -1);
        appearanceArray.recycle();
        if (resourceId != -1) {
          applyLineHeight(localTheme, resourceId);
        }
      }
    }
  }
  
  @Override
  public final void setTextAppearance(Context paramContext, int paramInt)
  {
    super.setTextAppearance(paramContext, paramInt);
    if (MaterialAttributes.resolveBoolean(paramContext, 2130969915, true)) {
      applyLineHeight(paramContext.getTheme(), paramInt);
    }
  }
  
  private void applyLineHeight(Resources.Theme paramTheme, int paramInt)
  {
    TypedArray localTypedArray = paramTheme.obtainStyledAttributes(paramInt, R.styleable.MaterialTextAppearance);
    int lineHeight = readFirstValid(getContext(), localTypedArray, new int[] { 1, 2 });
    localTypedArray.recycle();
    // A negative result means no size was found, so the view keeps its current line height.
    if (lineHeight >= 0) {
      setLineHeight(lineHeight);
    }
  }
  
  private static int readFirstValid(Context paramContext, TypedArray paramTypedArray, int... paramVarArgs)
  {
    int i = -1;
    // Reads at most two indices, stopping at the first size of 0 or more. With {1, 2}, index 2 is
    // read only when index 1 gives -1, and -1 is returned if both do. Callers must pass at least
    // two indices.
    for (int k = 0; (k < 2) && (i < 0); k++) {
      i = MaterialResources.getDimensionPixelSize(paramContext, paramTypedArray, paramVarArgs[k], -1);
    }
    return i;
  }
}
