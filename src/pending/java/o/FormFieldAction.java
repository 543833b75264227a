/*
 * Abstract form-field base that passes an int and a native field upward.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

public abstract class FormFieldAction
extends FormFieldBase {
    FormFieldAction(int n, NativeFormField nativeFormField) {
        super(n, nativeFormField);
    }
}
