/*
 * Handles the outcome of the email activation request that
 * ActivationPagePresenter.onContinueClicked starts, and turns the response into the arguments for
 * the next screen. On success it reads the presenter's isAccountActivation and activationType,
 * both set in start. With them it picks one of three screens: the account login confirmation, an
 * activation form when the response carries form entries, or the standard confirmation. Failures
 * go back to the presenter's onBackEndError, which records a Ko event and restores the button.
 */
package app

import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import com.prirero.android.utils.analytics.properties.LoginProperty
import o.ActivationPagePresenter
import o.EmailActivationTask

/**
 * A new instance is made for each valid continue click and run with execute(email,
 * selectedPageIndex); the presenter it holds is read for state and driven for all view changes.
 */
class EmailActivationCallback internal constructor(private val presenter: ActivationPagePresenter) : EmailActivationTask() {
    override fun onSuccess(result: Any?) {
        // The result must be a DsEmailActivationResponse, and any other value, null included,
        // makes this non-null cast throw.
        val response = result as DsEmailActivationResponse
        // isAccountActivation was fixed in the presenter's start from the is_account_activation
        // argument, so this branch follows how the page was opened.
        if (presenter.isAccountActivation) {
            val temporaryPinToken = response.token

            // Success is tracked before any view change, with a null error code.
            presenter.trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null)

            val activationArgs = ActivationPagePresenter.newBundle().apply {
                // Each text uses the activation type's configured key when present and otherwise
                // the account_login_screen default, so a null confirmationTitle localizes
                // activation.account_login_screen.confirmation_title.
                putString("title", presenter.localize(presenter.activationType.confirmationTitle ?: "activation.account_login_screen.confirmation_title"))
                putString("message", presenter.localize(presenter.activationType.confirmationText ?: "activation.account_login_screen.confirmation_text"))
                // The email is read from the input field when the response arrives.
                putString("user_email", presenter.view.emailInputValue)
                putString("button_text", presenter.localize(presenter.activationType.confirmationOpenEmailButton ?: "activation.account_login_screen.confirmation_open_email_button"))
                putString(
                    "question_text",
                    presenter.localize(
                        presenter.activationType.confirmationSecondaryText
                            ?: "activation.account_login_screen.confirmation_secondary_text"
                    )
                )
                putString(
                    "resend_text",
                    presenter.localize(
                        presenter.activationType.confirmationSecondaryButtonTitle
                            ?: "activation.account_login_screen.confirmation_secondary_button_title"
                    )
                )
                putBoolean("is_account_activation", true)
                putString("temporary_pin_token", temporaryPinToken)
                // An empty map is passed so the next screen always receives form_values_arg, even
                // without a form.
                putSerializable("form_values_arg", HashMap<Int, String>())
            }

            // showButton and hideProgressBar undo the hideButton and showProgressBar done in
            // onContinueClicked before the request started.
            presenter.view.showButton()
            presenter.view.hideProgressBar()
            presenter.view.showActivationSuccess(activationArgs)
        } else {
            presenter.trackActivation(ActivationInfo.Type.Standard, LoginProperty.State.Ok, null)

            // A non-empty form list sends the whole response to a form screen instead of a
            // confirmation, while an empty list falls through to the standard confirmation.
            if (response.form.size > 0) {
                val activationFormArgs = ActivationPagePresenter.newBundle().apply {
                    putParcelable(
                        "email_activation_response_arg",
                        response
                    )
                    // String is Serializable, so putSerializable can store the email here, where
                    // the other bundles use putString.
                    putSerializable("email_user_arg", presenter.view.emailInputValue)
                }
                presenter.view.showButton()
                presenter.view.hideProgressBar()
                presenter.view.showActivationForm(activationFormArgs)
            } else {
                val temporaryPinToken = response.token

                // This is the same confirmation bundle as the account branch, but with
                // email_login_screen default keys and is_account_activation set to false.
                val activationArgs = ActivationPagePresenter.newBundle().apply {
                    putString("title", presenter.localize(presenter.activationType.confirmationTitle ?: "activation.email_login_screen.confirmation_title"))
                    putString("message", presenter.localize(presenter.activationType.confirmationText ?: "activation.email_login_screen.confirmation_text"))
                    putString("user_email", presenter.view.emailInputValue)
                    putString("button_text", presenter.localize(presenter.activationType.confirmationOpenEmailButton ?: "activation.email_login_screen.confirmation_open_email_button"))
                    putString(
                        "question_text",
                        presenter.localize(
                            presenter.activationType.confirmationSecondaryText
                                ?: "activation.email_login_screen.confirmation_secondary_text"
                        )
                    )
                    putString(
                        "resend_text",
                        presenter.localize(
                            presenter.activationType.confirmationSecondaryButtonTitle
                                ?: "activation.email_login_screen.confirmation_secondary_button_title"
                        )
                    )
                    putBoolean("is_account_activation", false)
                    putString("temporary_pin_token", temporaryPinToken)
                    putSerializable("form_values_arg", HashMap<Int, String>())
                }

                presenter.view.showButton()
                presenter.view.hideProgressBar()
                presenter.view.showActivationSuccess(activationArgs)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        // After the base handling, onBackEndError receives null, so no dialog is shown, but a Ko
        // event with a null code is tracked and the button comes back.
        ActivationPagePresenter.sendInvalidEmailAccountError(presenter)
    }

    override fun logBackEndError(backEndException: BackEndTask.BackEndException?) {
        super.logBackEndError(backEndException)
        // The exception is passed on so its code and message fill the error dialog and the tracked
        // Ko event.
        presenter.onBackEndError(backEndException)
    }
}
