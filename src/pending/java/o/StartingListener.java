/*
 * Marker type extending stopIgnoring.AudioAttributesCompatParcelizer without adding any members.
 */
package o;

public interface StartingListener extends stopIgnoring.AudioAttributesCompatParcelizer
{
}
