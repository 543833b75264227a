/*
 * Declares readiness and view lookup for subclasses, and a static helper that creates a fragment
 * by class name and arguments through Fragment.instantiate.
 */
package o;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class FragmentBase {
    public abstract boolean isReady();

    public abstract View findViewById(int id);

    @Deprecated
    public static Fragment instantiateFragment(Context context, String name, Bundle arguments) {
        return Fragment.instantiate(context, name, arguments);
    }
}
