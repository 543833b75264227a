package app

/**
 * Closes [state] once this completes, then runs [doTransform] on it.
 */
internal suspend fun <T : Any> CompletionNotifier.runClosingOnCompletion(
    doTransform: suspend (state: ChannelProducer) -> Unit,
    state: ChannelProducer
) {
    // Registered before doTransform runs, so the close hook is already in place.
    onCompletion { state as ClosableChannel<T>;  state.close(null) }
    doTransform(state)
}
