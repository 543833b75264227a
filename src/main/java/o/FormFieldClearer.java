/*
 * Asks whether a form field can be cleared, and clears it.
 */
package o;

public interface FormFieldClearer {
    boolean canClearFormField();

    boolean clearFormField();
}
