package app

class ItemContentFactory(
    private val itemContent: (ItemScope, Int, ComposeContext, Int) -> Unit
) : Function2<ItemScope, Int, Function2<ComposeContext, Int, Unit>> {

    /**
     * A new body and lambda are built on every call, so each item keeps its own scope and index.
     */
    override fun invoke(scope: ItemScope, index: Int): Function2<ComposeContext, Int, Unit> {
        val body = ItemContentBody(itemContent, scope, index)
        // The body is wrapped in a tracked lambda under a fixed group key.
        val lambda = TrackedLambda(-985542111, true)
        lambda.update(body)
        @Suppress("UNCHECKED_CAST")
        return lambda as Function2<ComposeContext, Int, Unit>
    }
}
