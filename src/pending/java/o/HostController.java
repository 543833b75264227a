/*
 * A final-method version of ParentBoundsBase in which each of the four setters passes its argument
 * unchanged to the superclass. Behaviour stays the base class's, and subclasses of HostController
 * cannot override these setters.
 */
package o;

import android.content.Context;

import androidx.activity.OnBackPressedDispatcher;

public class HostController extends ParentBoundsBase {

    public HostController(Context context) {
        super(context);
    }

    @Override
    public final void setActivity(LifecycleOwnerActivity activity) {
        super.setActivity(activity);
    }

    @Override
    public final void setDispatcher(OnBackPressedDispatcher dispatcher) {
        super.setDispatcher(dispatcher);
    }

    @Override
    public final void setFlag(boolean flag) {
        super.setFlag(flag);
    }

    @Override
    public final void setListener(DensityChangeListener listener) {
        super.setListener(listener);
    }
}
