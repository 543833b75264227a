package o;

import android.content.Context;
import android.util.AttributeSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Pull-to-refresh around the event list. */
public class EventListRefreshView extends SwipeRefreshLayout {
    public EventListRefreshView(Context context) {
        super(context);
    }

    public EventListRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
