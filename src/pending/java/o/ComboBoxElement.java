/*
 * Combo-box form element that reads its editability and spell-check behaviour from the native
 * field's choice flags, and writes custom text through the native form control.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormChoiceFlags;
import com.pspdfkit.framework.uf;

public class ComboBoxElement extends ChoiceElement {
    ComboBoxElement(ComboBoxField comboBoxField, FormWidget formWidget) {
        super(comboBoxField, formWidget);
    }

    @Override
    public final FormFieldModel getField() {
        return (ComboBoxField) super.getFormField();
    }

    public final boolean isSpellCheckEnabled() {
        // Spell check counts as enabled unless DO_NOT_SPELL_CHECK is set, so a field with no flags
        // reports true.
        return !getFormField().nativeFormField.getChoiceFlags().contains(NativeFormChoiceFlags.DO_NOT_SPELL_CHECK);
    }

    @Override
    public final FormType getFormType() {
        return FormType.COMBOBOX;
    }

    public final boolean isEditable() {
        return getFormField().nativeFormField.getChoiceFlags().contains(NativeFormChoiceFlags.EDIT);
    }

    /**
     * Returns false without writing when the EDIT flag is absent, or when uf.a passes for the new
     * text and the current custom value. It returns true only after a write.
     */
    public final boolean setValue(String str) {
        if (!getFormField().nativeFormField.getChoiceFlags().contains(NativeFormChoiceFlags.EDIT)) {
            return false;
        }
        if (uf.a(str, formField.nativeFormField.getNativeFormControl().getCustomValue())) {
            return false;
        }
        formField.nativeFormField.getNativeFormControl().setCustomValue(str);
        return true;
    }
}
