package app

public object EmptyContentHolder {
    private val emptyContentLambda: (UiComposer, Int) -> Unit =
        KeyedLambdaImpl(-985534665, false).also { lambda ->
            lambda.setBlock { composer: UiComposer, changed: Int ->
                // empty content: skips its group when the changed bits allow it
                if ((changed and 11 xor 2) == 0 && composer.canSkip()) {
                    // Reached only when changed and 11 equals exactly 2, because infix calls group
                    // left to right.
                    composer.skipRest()
                }
            }
        } as (UiComposer, Int) -> Unit

    /**
     * Always returns the same lambda instance.
     */
    @JvmStatic
    fun emptyContent(): (UiComposer, Int) -> Unit = emptyContentLambda
}
