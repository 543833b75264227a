/*
 * Abstract source of an Android Context, a name, and primary and secondary ContextComponent
 * values.
 */
package o;

import android.content.Context;

public abstract class ContextProvider {
    public abstract ContextComponent primary();

    public abstract ContextComponent secondary();

    public abstract String name();

    public abstract Context context();
}
