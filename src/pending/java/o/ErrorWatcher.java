/*
 * After each text change, clears the owner's error flag once, telling its listener through
 * onErrorCleared, and always posts a redraw so the underline and hint colors follow the edit.
 */
package o;

import android.text.Editable;

import com.pspdfkit.framework.ah;

final class ErrorWatcher extends ah {
    private PdfEditText owner;

    ErrorWatcher(PdfEditText editText) {
        this.owner = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (owner.hasError) {
            owner.hasError = false;
            owner.postInvalidate();
            if (owner.editTextListener != null) {
                owner.editTextListener.onErrorCleared();
            }
        }
        if (owner.editTextListener != null) {
            PdfEditText.PdfEditTextListener unused = owner.editTextListener;
        }
        owner.postInvalidate();
    }
}
