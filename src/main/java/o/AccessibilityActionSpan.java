/*
 * A clickable text span that, when clicked, asks the stored AccessibilityNodeInfoCompat to perform
 * its stored action id.
 */
package o;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityActionSpan extends ClickableSpan
{
    private final int spanId;
    private final AccessibilityNodeInfoCompat listener;
    private final int action;
    
    public AccessibilityActionSpan(final int spanId, final AccessibilityNodeInfoCompat listener, final int action) {
        this.spanId = spanId;
        this.listener = listener;
        this.action = action;
    }
    
    @Override
    public final void onClick(final View view) {
        final Bundle bundle = new Bundle();
        // The span id travels to performAction in the action arguments under a fixed key, together
        // with the action passed to the constructor.
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.listener.performAction(this.action, bundle);
    }
}
