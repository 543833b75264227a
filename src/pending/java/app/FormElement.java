/*
 * Base for a form widget element whose identity is its widget info plus its owning form, so equals
 * and hashCode treat two instances for the same widget in the same form as one. The public next
 * and previous links are mutable and are not set in this class. getName asks the native form field
 * only while the form still lists this element.
 */
package app;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.c;

public abstract class FormElement {
    public final FormModel form;
    public FormElement next;
    public FormElement previous;
    public final FormWidgetInfo widgetId;

    public abstract FormType getFormType();

    FormElement(FormModel androidForm, FormWidgetInfo formWidgetInfo) {
        this.form = androidForm;
        this.widgetId = formWidgetInfo;
    }

    public String getName() {
        FormModel androidForm = this.form;
        c.a(this, "formElement");
        // An element that is no longer part of its form has an empty name.
        return androidForm.getFormElements().contains(this) ? androidForm.formField.getNativeFormField().getNameForAnnotationWidgetId(this.widgetId.properties.a(0, Integer.MIN_VALUE).intValue()) : "";
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FormElement)) {
            return false;
        }
        FormElement formElement = (FormElement) o;
        if (this.widgetId.equals(formElement.widgetId)) {
            return this.form.equals(formElement.form);
        }
        return false;
    }

    public int hashCode() {
        // Uses the same two fields equals compares, so equal elements share a hash code.
        return (this.widgetId.hashCode() * 31) + this.form.hashCode();
    }

    public FormModel getForm() {
        return this.form;
    }
}
