/*
 * A FrameLayout subclass with no added behavior: each of its three constructors forwards unchanged
 * to FrameLayout's, for creation in code, XML inflation, or a default style.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame showing a QR code or its avatar. */
public class QrCodeView extends FrameLayout {
    public QrCodeView(Context context) {
        super(context);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QrCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
