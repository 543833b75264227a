/*
 * A form field that always reports FormType.RADIOBUTTON, passing its options and data unchanged to
 * FormFieldBase.
 */
package o;

import com.pspdfkit.forms.FormType;

public class RadioButtonField extends FormFieldBase {
    RadioButtonField(FormFieldOptions formFieldOptions, FormFieldData formFieldData) {
        super(formFieldOptions, formFieldData);
    }

    @Override // o.FormFieldBase
    public final FormType getType() {
        return FormType.RADIOBUTTON;
    }
}
