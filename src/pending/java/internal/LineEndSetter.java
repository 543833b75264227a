/*
 * Marker type adding no methods to the raw AnnotationOptions.Setter interface.
 */
package internal;

public interface LineEndSetter extends AnnotationOptions.Setter {
}
