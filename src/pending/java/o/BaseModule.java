package o;

import android.content.Context;

public abstract class BaseModule extends LibraryModule implements Attachable {
    /**
     * Enabled by default; attach does nothing unless overridden.
     */
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void attach(Context context, ModuleOptions options) {
    }
}
