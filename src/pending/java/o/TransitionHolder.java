/*
 * Lets an object report its current TransitionState through a getter.
 */
package o;

public interface TransitionHolder {
    TransitionState getTransition();
}
