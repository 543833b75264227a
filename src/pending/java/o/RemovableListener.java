/*
 * Combines three listener supertypes into one type without adding members.
 */
package o;

public interface RemovableListener extends stopIgnoring.AudioAttributesCompatParcelizer, dispatchChangeFinished, onChangeFinished
{
}
