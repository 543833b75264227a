/*
 * Narrows the item list inherited from NativeFormFieldBase to FormItem elements through an
 * unchecked cast of the superclass result.
 */
package app;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public abstract class FormElementBase extends NativeFormFieldBase {
    FormElementBase(int nativeFormFieldType, NativeFormField nativeFormField) {
        super(nativeFormFieldType, nativeFormField);
    }

    @Override
    public List<? extends FormItem> getItems() {
        return (List<? extends FormItem>) super.getItems();
    }
}
