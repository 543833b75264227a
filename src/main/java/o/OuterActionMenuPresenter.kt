package o

import androidx.compose.animation.core.AnimationSpec

/**
 * An AnimationSpec subtype that declares no members of its own.
 */
interface OuterActionMenuPresenter<T> : AnimationSpec<T>
