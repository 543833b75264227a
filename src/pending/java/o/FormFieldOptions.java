/*
 * Wraps a native form field with its page index, and narrows the element list it inherits to
 * FormFieldElement for callers.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class FormFieldOptions extends AbstractFormField {
    FormFieldOptions(int pageIndex, NativeFormField internalFormField) {
        super(pageIndex, internalFormField);
    }

    /**
     * The cast is unchecked and assumes the superclass list holds only FormFieldElement instances.
     */
    @Override
    public final List<? extends FormFieldElement> getElements() {
        return (List<? extends FormFieldElement>) super.getElements();
    }
}
