/*
 * Supplies a text label through a single getter.
 */
package o;

public interface LabelProvider {

    String getLabel();
}
