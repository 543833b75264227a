/*
 * Exposes a PDF fragment, adding to the contract of hasFormat.
 */
package o;

import com.pspdfkit.ui.PdfFragment;

public interface FragmentHolder extends hasFormat {
    PdfFragment getFragment();
}
