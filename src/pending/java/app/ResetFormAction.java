/*
 * A reset-form action that carries a field list and a flag for excluding form fields; its
 * equality, hashing and text form extend the parent's.
 */
package app;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;
import java.util.Objects;

public final class ResetFormAction extends FormAction {
    public final boolean excludeFormFields;

    @Override
    public final ActionType getType() {
        return ActionType.RESET_FORM;
    }

    @Override
    public final boolean shouldExcludeFormFields() {
        return this.excludeFormFields;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        // Because the class is final, only ResetFormAction instances can compare equal; the
        // parent's fields are then checked by super.equals.
        if (!(other instanceof ResetFormAction)) {
            return false;
        }

        if (!super.equals(other)) {
            return false;
        }

        ResetFormAction that = (ResetFormAction) other;
        return this.excludeFormFields == that.excludeFormFields;
    }

    @Override
    public final int hashCode() {
        // The hash combines the parent's hash with the flag, matching the fields compared in
        // equals.
        return Objects.hash(super.hashCode(), excludeFormFields);
    }

    @Override
    public final String toString() {
        // Output looks like ResetFormAction{<parent text>, excludeFormFields=true}.
        StringBuilder sb = a.a("ResetFormAction{");
        sb.append(super.toString());
        sb.append(", excludeFormFields=");
        sb.append(excludeFormFields);
        sb.append("}");
        return sb.toString();
    }

    public ResetFormAction(List<String> resetFields, boolean excludeFormFields, List<FormFieldInfo> formFieldsInfo) {
        super(resetFields, formFieldsInfo);
        this.excludeFormFields = excludeFormFields;
    }
}
