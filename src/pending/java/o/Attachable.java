package o;

import android.content.Context;

/**
 * Deprecated; receives a Context together with ModuleOptions.
 */
@Deprecated
public interface Attachable {
    void attach(Context context, ModuleOptions options);
}
