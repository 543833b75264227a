package common;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the properties an analytics event is tracked with: each kind adds its public fields,
 * which are sent as the event's parameters.
 */
public abstract class BaseProperty {

    /** The public, non-null fields as event parameters (names as declared, values as text). */
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                final Object value = field.get(this);
                if (value != null) {
                    bundle.putString(field.getName(), value.toString());
                }
            } catch (IllegalAccessException ignored) {
                // public fields only, so not reached
            }
        }
        return bundle;
    }
}
