/*
 * A Toolbar that wraps its context in a ContextThemeWrapper using the theme from h6.c, then, in
 * every constructor, sets its background color, popup theme and title text color from a g6 value
 * built from that wrapped context.
 */
package app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.pspdfkit.framework.b6;
import com.pspdfkit.framework.g6;
import com.pspdfkit.framework.h6;

public class ThemedToolbar extends androidx.appcompat.widget.Toolbar
{
    private g6 theme;
    
    public ThemedToolbar(final Context context) {
        super(new ContextThemeWrapper(context, h6.c(context)));
        this.applyTheme();
    }
    
    public ThemedToolbar(final Context context, final AttributeSet set) {
        super(new ContextThemeWrapper(context, h6.c(context)), set);
        this.applyTheme();
    }
    
    public ThemedToolbar(final Context context, final AttributeSet set, final int n) {
        super(new ContextThemeWrapper(context, h6.c(context)), set, n);
        this.applyTheme();
    }
    
    private void applyTheme() {
        // getContext returns the wrapped context, so the values are resolved under the wrapping
        // theme.
        this.theme = new b6(this.getContext()).c();
        this.setBackgroundColor(this.theme.a());
        this.setPopupTheme(this.theme.b());
        this.setTitleTextColor(this.theme.c());
    }
}
