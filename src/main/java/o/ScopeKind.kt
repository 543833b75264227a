package o

import kotlinx.coroutines.CoroutineScope

/** The app-wide coroutine scopes by the thread their work starts on. */
object ScopeKind {
    /** The main thread's app-wide scope ([ScopeProvider.scope]). */
    val Main: CoroutineScope get() = ScopeProvider.scope
}
