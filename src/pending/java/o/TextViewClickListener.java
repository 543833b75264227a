/*
 * Click listener that passes its stored TextView to AccountClickHandler.onTextViewClick, ignoring
 * which view was clicked.
 */
package o;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {
    private TextView textView;

    public TextViewClickListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View it) {
        AccountClickHandler.onTextViewClick(this.textView);
    }
}
