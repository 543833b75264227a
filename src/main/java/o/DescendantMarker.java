/*
 * Empty marker interface; declaring types gain no methods.
 */
package o;

public interface DescendantMarker {}
