/*
 * Adapts editor-action events from a text view to a static reader call with the stored pair; the
 * key event is not forwarded, and the result tells the view whether the action was consumed.
 */
package app;

import android.view.KeyEvent;
import android.widget.TextView;

public final class OnEditorActionHandler implements TextView.OnEditorActionListener {
    private JsonSubTypes types;
    private JsonSubTypes.Listener reader;

    public OnEditorActionHandler(JsonSubTypes types, JsonSubTypes.Listener handler) {
        this.types = types;
        this.reader = handler;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return JsonSubTypes.read(types, reader, textView, actionId);
    }
}
