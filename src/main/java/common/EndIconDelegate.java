package common;

import com.google.android.material.textfield.TextInputLayout;

/** Sets up and clears the end icon behaviour of one TextInputLayout. */
abstract class EndIconDelegate {
    final TextInputLayout textInputLayout;

    EndIconDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    /** Removes the click listeners this delegate set on the end icon. */
    abstract void clearListeners();
}
