/*
 * Marker annotation kept at runtime, shown in Javadoc, and tagged with RuntimeMetaAnnotation.
 */
package o;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMetaAnnotation
public @interface RuntimeAnnotatedMarker {}
