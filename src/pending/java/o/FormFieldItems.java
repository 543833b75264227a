/*
 * A form field whose getItems narrows the base list to FormItem elements through an unchecked
 * cast.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormField;

import java.util.List;

public final class FormFieldItems extends FormFieldBase {

  FormFieldItems(int position, NativeFormField formField) {
    super(position, formField);
  }

  @Override
  public List<? extends FormItem> getItems() {
    return (List<? extends FormItem>) super.getItems();
  }
}
