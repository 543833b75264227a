package o;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds a TextInputLayout whose listeners and drawables {@link #clear()} releases.
 */
public abstract class ClearableHolder {
    protected final TextInputLayout clearable;

    protected ClearableHolder(TextInputLayout clearable) {
        this.clearable = clearable;
    }

    public abstract void clear();
}
