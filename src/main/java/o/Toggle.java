/*
 * Interface with one method reporting a boolean checked state.
 */
package o;

public interface Toggle {
    boolean isChecked();
}
