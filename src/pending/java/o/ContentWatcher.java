/*
 * After each text change, flips the owner's hasContent flag only when the text crosses between
 * empty and non-empty, running its text animator forward on filling and in reverse on emptying.
 */
package o;

import android.text.Editable;

import com.pspdfkit.framework.ah;

final class ContentWatcher extends ah {
    private PdfEditText owner;

    ContentWatcher(PdfEditText editText) {
        this.owner = editText;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            if (owner.hasContent) {
                owner.hasContent = false;
                owner.getTextAnimator().reverse();
            }
        } else {
            if (!owner.hasContent) {
                owner.hasContent = true;
                owner.getTextAnimator().start();
            }
        }
    }
}
