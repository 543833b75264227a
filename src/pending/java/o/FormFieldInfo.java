/*
 * Wraps one native form field together with its index, copying its type and names at construction.
 * The delegate fetches the flag sets and the form control from the native field on first use and
 * caches them in this object's fields. It writes flag changes both into the cached sets and back
 * to the native field. Equality and hashing use only the index and the full name, so two wrappers
 * around different native objects with the same pair are equal.
 */
package o;

import com.pspdfkit.forms.FormType;
import com.pspdfkit.framework.jni.NativeFormChoiceFlags;
import com.pspdfkit.framework.jni.NativeFormControl;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormFlags;
import com.pspdfkit.framework.jni.NativeFormTextFlags;
import com.pspdfkit.framework.r6;
import com.pspdfkit.framework.z9;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class FormFieldInfo {
    private final NativeFormField field;
    private final int index;
    /**
     * The flag caches are guarded by the delegate's own monitor, while the form control is guarded
     * by the enclosing FormFieldInfo's monitor.
     */
    public final z9 delegate = new z9(){

        @Override
        public final EnumSet<NativeFormChoiceFlags> getChoiceFlags() {
            EnumSet<NativeFormChoiceFlags> enumSet;
            synchronized (this) {
                // Null means not yet loaded; the native set is fetched once, and later calls
                // return that same set object.
                if (FormFieldInfo.this.choiceFlags == null) {
                    FormFieldInfo.this.choiceFlags = this.getNativeFormField().getChoiceFlags();
                }
                enumSet = FormFieldInfo.this.choiceFlags;
            }
            return enumSet;
        }

        @Override
        public final EnumSet<NativeFormFlags> getFlags() {
            EnumSet<NativeFormFlags> enumSet;
            synchronized (this) {
                if (FormFieldInfo.this.flags == null) {
                    FormFieldInfo.this.flags = this.getNativeFormField().getFlags();
                }
                enumSet = FormFieldInfo.this.flags;
            }
            return enumSet;
        }

        @Override
        public final NativeFormControl getNativeFormControl() {
            NativeFormControl nativeFormControl;
            synchronized (FormFieldInfo.this) {
                if (FormFieldInfo.this.formControl == null) {
                    // The control is created from the wrapped field on first request and then
                    // reused for the life of this object.
                    FormFieldInfo.this.formControl = NativeFormControl.create(FormFieldInfo.this.field);
                }
                nativeFormControl = FormFieldInfo.this.formControl;
            }
            return nativeFormControl;
        }

        @Override
        public final NativeFormField getNativeFormField() {
            return FormFieldInfo.this.field;
        }

        @Override
        public final EnumSet<NativeFormTextFlags> getTextFlags() {
            EnumSet<NativeFormTextFlags> enumSet;
            synchronized (this) {
                if (FormFieldInfo.this.textFlags == null) {
                    FormFieldInfo.this.textFlags = this.getNativeFormField().getTextFlags();
                }
                enumSet = FormFieldInfo.this.textFlags;
            }
            return enumSet;
        }

        @Override
        public final void setChoiceFlags(EnumSet<NativeFormChoiceFlags> enumSet) {
            synchronized (this) {
                EnumSet<NativeFormChoiceFlags> current = this.getChoiceFlags();
                // enumSet must be non-null. If it equals the cache, nothing is written. Otherwise
                // the cached set is changed in place, so any set returned earlier by
                // getChoiceFlags shows the new values, and the native field is updated.
                if (!enumSet.equals(current)) {
                    current.clear();
                    current.addAll(enumSet);
                    this.getNativeFormField().setChoiceFlags(enumSet);
                }
                return;
            }
        }

        @Override
        public final void setFlags(EnumSet<NativeFormFlags> enumSet) {
            synchronized (this) {
                EnumSet<NativeFormFlags> current = this.getFlags();
                // Same in-place update as setChoiceFlags, here for the general field flags.
                if (!enumSet.equals(current)) {
                    current.clear();
                    current.addAll(enumSet);
                    this.getNativeFormField().setFlags(enumSet);
                }
                return;
            }
        }

        @Override
        public final void setTextFlags(EnumSet<NativeFormTextFlags> enumSet) {
            synchronized (this) {
                EnumSet<NativeFormTextFlags> current = this.getTextFlags();
                // Same in-place update as setChoiceFlags, here for the text flags.
                if (!enumSet.equals(current)) {
                    current.clear();
                    current.addAll(enumSet);
                    this.getNativeFormField().setTextFlags(enumSet);
                }
                return;
            }
        }

    };
    private NativeFormControl formControl;
    private EnumSet<NativeFormFlags> flags;
    private EnumSet<NativeFormChoiceFlags> choiceFlags;
    private EnumSet<NativeFormTextFlags> textFlags;
    /**
     * Null when no choices are set; getChoices returns an empty list in that case, and
     * getFirstChoice throws.
     */
    List<? extends FormChoice> choices;
    public final FormType type;
    public final String name;
    final String fullName;
    public final String alternateName;

    FormFieldInfo(int n2, NativeFormField nativeFormField) {
        this.field = nativeFormField;
        this.index = n2;
        this.type = r6.a(nativeFormField.getType());
        this.name = nativeFormField.getName();
        this.fullName = nativeFormField.getFQN();
        nativeFormField.getMappingName();
        this.alternateName = nativeFormField.getAlternateFieldName();
    }

    public List<? extends FormChoice> getChoices() {
        List<? extends FormChoice> list;
        List<? extends FormChoice> list2 = list = this.choices;
        if (list == null) {
            list2 = Collections.emptyList();
        }
        return list2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FormFieldInfo)) {
            return false;
        }
        FormFieldInfo other = (FormFieldInfo)object;
        // Both index and full name must match, so two fields with the same name at indexes 0 and 1
        // are not equal.
        return this.index == other.index && this.fullName.equals(other.fullName);
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, so equal objects hash alike; a full-name hash h at
        // index 2 gives h * 31 + 2, wrapping on int overflow.
        return this.fullName.hashCode() * 31 + this.index;
    }

    public FormChoice getFirstChoice() {
        List<? extends FormChoice> list = this.choices;
        if (list != null && list.size() > 0) {
            return this.choices.get(0);
        }
        // Throws instead of returning null, so callers must know that at least one choice exists.
        throw new IllegalStateException("Form field has no elements!");
    }

    final FormChoice findChoice(int n2) {
        // Returns the first choice whose widget info yields n2 through the call below, or null
        // when none does or the list is empty.
        for (FormChoice formChoice : this.getChoices()) {
            if (formChoice.widget.info.a(0, Integer.MIN_VALUE).intValue() != n2) continue;
            return formChoice;
        }
        return null;
    }
}
