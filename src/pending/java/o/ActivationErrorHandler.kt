/*
 * Takes the error and optional status code of a failed activation. When a back-end exception can
 * be derived from them, its code becomes the message id; otherwise the fixed id 1105 is set and
 * shown with the assistance key.
 */
package o

import com.prirero.android.tasks.BackEndTask
import kotlin.jvm.internal.Lambda

/**
 * Maps an activation error to the message id to show.
 */
internal class ActivationErrorHandler(private val reference: EventActivator) : Lambda<Unit>(2), Function2<Throwable, Int?, Unit> {

    override fun invoke(error: Throwable, statusCode: Int?) {
        val exception: BackEndTask.BackEndException? = EventActivator.toBackEndException(reference, error, statusCode)

        if (exception != null) {
            reference.setErrorMessageId(exception.errorCode)
        } else {
            reference.setErrorMessageId(1105)
            EventActivator.showError(reference, 1105, "instantiation.activation_assistance")
        }
    }
}
