/*
 * Composes one list item's content for a captured scope and index, passing zero change flags.
 */
package app

internal class ItemContentBody(
    private val itemContent: (ItemScope, Int, ComposeContext, Int) -> Unit,
    private val scope: ItemScope,
    private val index: Int
) : Function2<ComposeContext, Int, Unit> {

    override fun invoke(composer: ComposeContext, changed: Int) {
        // Skips only when the masked bits equal 2; for example, changed 6 gives 6 and 0xb = 2.
        if (((changed and 0xb) xor 2) == 0 && composer.canSkip()) {
            composer.skip()
        } else {
            itemContent(scope, index, composer, 0)
        }
    }
}
