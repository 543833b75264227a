/*
 * Version-guarded wrapper around a platform InputConfiguration. wrap builds an Api23Impl holding
 * the object, and equals, hashCode, toString and unwrap all delegate to that impl.
 */
package app;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigurationCompat {
    private final Impl impl;

    interface Impl {
        Object getWriter();
    }

    static final class Api23Impl implements Impl {
        private final InputConfiguration inputConfiguration;

        /**
         * The cast throws ClassCastException when the object passed to wrap is not an
         * InputConfiguration.
         */
        Api23Impl(Object obj) {
            this.inputConfiguration = (InputConfiguration) obj;
        }

        @Override
        public final Object getWriter() {
            return this.inputConfiguration;
        }

        public final boolean equals(Object obj) {
            if (!(obj instanceof Impl)) {
                return false;
            }
            // Two impls are equal when their wrapped configurations are equal, compared through
            // getWriter, which returns the wrapped object.
            return Objects.equals(this.inputConfiguration, ((Impl) obj).getWriter());
        }

        public final int hashCode() {
            return this.inputConfiguration.hashCode();
        }

        public final String toString() {
            return this.inputConfiguration.toString();
        }
    }

    private InputConfigurationCompat(Impl impl) {
        this.impl = impl;
    }

    public static InputConfigurationCompat wrap(Object obj) {
        // A null input gives a null wrapper rather than a wrapper around null.
        if (obj == null) {
            return null;
        }
        // Below API 23 (M), wrap returns null even for a non-null object, so callers must handle a
        // null result on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return new InputConfigurationCompat(new Api23Impl(obj));
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof InputConfigurationCompat)) {
            return false;
        }
        // Delegates to Api23Impl.equals, so two wrappers compare equal exactly when their
        // underlying InputConfiguration objects are equal.
        return this.impl.equals(((InputConfigurationCompat) obj).impl);
    }

    public final int hashCode() {
        return this.impl.hashCode();
    }

    public final String toString() {
        return this.impl.toString();
    }

    public final Object unwrap() {
        // Returns the same object that was passed to wrap.
        return this.impl.getWriter();
    }
}
