/*
 * Holds a form field option's value and label, taken from a native option at construction, and
 * compares and hashes by both.
 */
package o;

import com.pspdfkit.framework.jni.NativeFormOption;

/**
 * Represents an option of a form field.
 */
public final class FormOption {
    /**
     * The value of this option.
     */
    private final String value;
    /**
     * The label of this option.
     */
    public final String label;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FormOption)) {
            return false;
        }

        FormOption anOption = (FormOption) o;

        if (!value.equals(anOption.value)) {
            return false;
        }
        if (!label.equals(anOption.label)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two field hashes as 31×value + label, matching equals, which requires both
        // fields to match.
        int result = value.hashCode();
        result = 31 * result + label.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "FormOption{" + "value='" + value + '\'' + ", label='" + label + '\'' + '}';
    }

    /**
     * Package-private, so options are created only within this package from native data.
     */
    FormOption(NativeFormOption option) {
        value = option.getValue();
        label = option.getLabel();
    }
}
