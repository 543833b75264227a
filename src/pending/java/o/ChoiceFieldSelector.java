/*
 * Exposes a choice form item and writes selected indexes through to its native form control.
 * setSelectedIndexes writes only when the new list differs from the control's current selection,
 * so an unchanged selection causes no native call.
 */
package o;

import com.pspdfkit.framework.c;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceFieldSelector extends ChoiceFieldWrapper {
    @Override
    public WrappedItem getWrappedItem() {
        return getChoiceFormItem();
    }

    ChoiceFieldSelector(ChoiceFormItem formItem, ItemPosition position) {
        super(formItem, position);
    }

    public final void setSelectedIndexes(List<Integer> selectedIndexes) {
        c.a((Object) selectedIndexes, "selectedIndexes");
        if (!selectedIndexes.equals(item.formControl.getNativeFormControl().getSelectedIndexes())) {
            // The native setter takes an ArrayList, so an ArrayList is passed as is and any other
            // List is copied into a new one first.
            if (selectedIndexes instanceof ArrayList) {
                item.formControl.getNativeFormControl().setSelectedIndexes((ArrayList) selectedIndexes);
            } else {
                item.formControl.getNativeFormControl().setSelectedIndexes(new ArrayList<>(selectedIndexes));
            }
        }
    }


    public ChoiceFormItem getChoiceFormItem() {
        return (ChoiceFormItem) super.getWrappedItem();
    }
}
