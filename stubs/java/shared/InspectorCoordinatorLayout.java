// Stand-in for the unserved PDF SDK: the container the property inspectors open in, from the project's calls only.
package shared;

import android.content.Context;
import android.widget.FrameLayout;

public class InspectorCoordinatorLayout extends FrameLayout {
    public InspectorCoordinatorLayout(Context context) {
        super(context);
    }
}
