package o

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The view model a [PollDialog] answers through: [submitAnswer] sends the chosen answer id. */
abstract class PollViewModel : ViewModel() {
    /** The scope the dialog starts its calls in; cancelled when the view model is cleared. */
    val modelScope: CoroutineScope
        get() = viewModelScope

    abstract suspend fun submitAnswer(answerId: String)
}
