/*
 * On entry, invoke appends the animation to the controller's list and returns a DisposeAnimation
 * holding the same controller and animation, so the cleanup removes exactly what entry added.
 */
package o

import o.DisposableEffects.DisposableEffectScope

// Registers the animation with the controller and removes it again when the effect is disposed.
class AnimationDisposableEffect(
    private val controller: AnimationController,
    private val animation: AnimationController.Animation
) : Function1<DisposableEffectScope, ScaffoldLayoutContent.DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): ScaffoldLayoutContent.DisposableEffectResult {
        controller.animations.add(animation)
        return DisposeAnimation(controller, animation)
    }

    class DisposeAnimation(
        private val controller: AnimationController,
        private val animation: AnimationController.Animation
    ) : ScaffoldLayoutContent.DisposableEffectResult {

        override fun dispose() {
            val animations = controller.animations
            // indexOf matches the first equal element, and a missing entry is a no-op, so a second
            // dispose does not throw.
            val index = animations.indexOf(animation)
            if (index >= 0) {
                animations.removeAt(index)
            }
        }
    }
}
