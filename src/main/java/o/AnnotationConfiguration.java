/*
 * Exposes annotation settings: the supported property set, a force-defaults flag and a z-index
 * editing flag, with a builder that produces them.
 */
package o;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import java.util.EnumSet;

public interface AnnotationConfiguration {

    public interface Builder<T> {
        AnnotationConfiguration build();
    }

    EnumSet<AnnotationProperty> getSupportedProperties();

    boolean getForceDefaults();

    boolean isZIndexEditingEnabled();
}
