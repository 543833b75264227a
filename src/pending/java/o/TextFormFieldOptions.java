/*
 * Answers questions about text-field behaviour by reading the native text flags of the wrapped
 * text form field. Multi-line and password are reported when their own flag is present. Scrolling
 * and spell checking count as enabled and are reported off only when the matching DO_NOT flag is
 * set.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormTextFlags;

public class TextFormFieldOptions extends AbstractFormFieldOptions {
    TextFormFieldOptions(TextFormField formField, FormFieldContext pdfConfiguration) {
        super(formField, pdfConfiguration);
    }

    @Override
    public final FormType getType() {
        return FormType.TEXT;
    }

    /**
     * The flag set is fetched again on every call, and this class stores none of it.
     */
    public final boolean isMultiLine() {
        return ((TextFormField) super.getFormField()).internalField.getTextFlags().contains(NativeFormTextFlags.MULTI_LINE);
    }

    public final boolean isScrollable() {
        return !((TextFormField) super.getFormField()).internalField.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SCROLL);
    }

    public final boolean isSpellCheckEnabled() {
        return !((TextFormField) super.getFormField()).internalField.getTextFlags().contains(NativeFormTextFlags.DO_NOT_SPELL_CHECK);
    }

    public final boolean isPassword() {
        return ((TextFormField) super.getFormField()).internalField.getTextFlags().contains(NativeFormTextFlags.PASSWORD);
    }

    public final TextFormField getTextFormField() {
        return (TextFormField) super.getFormField();
    }
}
