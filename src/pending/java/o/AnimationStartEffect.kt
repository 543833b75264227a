/*
 * Does nothing on entry; the returned result calls refresh on the controller, so refresh runs only
 * when the effect leaves.
 */
package o

import o.DisposableEffects.DisposableEffectScope

class AnimationStartEffect(
    private val controller: AnimationController
) : Function1<DisposableEffectScope, ScaffoldLayoutContent.DisposableEffectResult> {

    /**
     * The scope goes unused; all work waits for disposal.
     */
    override fun invoke(scope: DisposableEffectScope): ScaffoldLayoutContent.DisposableEffectResult {
        return ResetAnimation(controller)
    }

    class ResetAnimation(
        private val controller: AnimationController
    ) : ScaffoldLayoutContent.DisposableEffectResult {

        override fun dispose() {
            controller.refresh()
        }
    }
}
