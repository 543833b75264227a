/*
 * Drives an email PIN screen. It reads flags, the email, a temporary token and form values from a
 * Bundle, fills the view's texts, and handles resend and PIN entry. loadArguments must run before
 * showContent and the handlers, because it sets the lateinit userEmail and activationType that
 * they read. Resend takes one of three paths: a password reset, a PostRequest to the activation
 * type's endpoint, or a ValidateEmailTask. Those tasks call back into this presenter's view and
 * showResendDialog. A typed PIN is sent with the token and form values through the account model,
 * and resultObserver turns the outcome into tracking, account creation or error texts.
 */
package app

import android.os.Bundle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.ActivationPagePresenter as ActivationPresenterBase
import androidx.lifecycle.Observer as ResultObserver
import common.Logger
import common.NetworkState as NetworkUtils
import o.ActiveEventTracker
import o.BrandingManager
import o.DataModels
import o.ServiceLocator as Injector

class EmailPinPresenter : ActivationPresenterBase, EmailPinContract {
    companion object {
        private const val USER_EMAIL_ARG = "user_email"
        private const val TEMPORARY_PIN_TOKEN_ARG = "temporary_pin_token"
    }

    /**
     * Public entry point that takes the branding manager from Injector and passes it to the
     * private constructor.
     */
    constructor(
        appSchemeId: String,
        bundle: Bundle?,
        view: EmailPinView,
    ) : this(appSchemeId, bundle, view, Injector.brandingManager())

    /**
     * Assigns the three fields after the base class is built from the view and the branding
     * manager.
     */
    private constructor(
        appSchemeId: String,
        bundle: Bundle?,
        view: EmailPinView,
        brandingManager: BrandingManager,
    ) : super(view, brandingManager) {
        this.appSchemeId = appSchemeId
        this.bundle = bundle
        this.view = view
    }

    private val appSchemeId: String
    internal val bundle: Bundle?
    override val view: EmailPinView
    /**
     * The three flags are set only by loadArguments and pick both the activation type and the
     * resend path.
     */
    private var isRecoverPassword = false
    private var isAccountActivation = false
    private var isPublicActivation = false
    lateinit var userEmail: String
    lateinit var activationType: ActivationInfo.ActivationType

    /**
     * An empty value means no PIN has been requested yet. It is filled from the bundle or by
     * ValidateEmailTask.onSuccess.
     */
    var temporaryToken = ""

    /**
     * Sent with every PIN request and replaced by the bundle's "form_values_arg" when that key is
     * present.
     */
    private var formValues = HashMap<String, String>()

    override fun loadArguments() {
        // Requires a non-null bundle, because the !! throws on null.
        with(bundle!!) {
            isRecoverPassword = getBoolean("is_recover_password", false)
            isAccountActivation = getBoolean("is_account_activation")
            isPublicActivation = getBoolean("is_public_activation")

            // Account and recover are checked first, so a bundle with both recover and public set
            // resolves to AccountLogin.
            activationType = when {
                isAccountActivation || isRecoverPassword -> findActivationPage(ActivationInfo.Type.AccountLogin.id)
                isPublicActivation -> findActivationPage(ActivationInfo.Type.PublicLogin.id)
                else -> findActivationPage(ActivationInfo.Type.Standard.id)
            }

            userEmail = getString(USER_EMAIL_ARG, "")

            temporaryToken = getString(TEMPORARY_PIN_TOKEN_ARG, "")
            // A token already present means a PIN was sent earlier, so the PIN layout is shown
            // straight away.
            if (!temporaryToken.isEmpty()) {
                view.showPinLayout()
            }

            val formValuesArg = getSerializable("form_values_arg")
            if (formValuesArg != null) {
                // The default empty map is kept when the bundle has no form values.
                formValues = formValuesArg as HashMap<String, String>
            }
        }
    }

    override fun showContent() {
        // When the bundle is null, nothing is displayed.
        bundle?.let { bundle ->
            view.displayTitleText(bundle.getString("title", ""))

            val descriptionText = bundle.getString("message") ?: ""
            view.displayDescriptionText(
                descriptionText.replace("{0}", "\n\n" + userEmail)
            )

            // The question text is shown only while no token exists.
            if (temporaryToken.isBlank()) {
                view.displayQuestionText(bundle.getString("question_text", ""))
            }

            view.hideProgressBar()
            view.displayOpenEmailText(bundle.getString("button_text", ""))

            view.displayResendText(bundle.getString("resend_text", ""))
        }
    }

    override fun onResendClicked() {
        // When offline, only the dialog appears and no request is made.
        if (NetworkUtils.isOnline()) {
            view.hideResendText()
            view.showProgressBar()
            // Recover is checked before public activation, so it wins when both flags are set.
            if (isRecoverPassword) {
                resetPassword(userEmail, appSchemeId)
            } else if (isPublicActivation) {
                val endpoint = activationType.endpoint

                // When the activation type has no endpoint, no request is sent.
                if (endpoint != null) {
                    val params = bundle!!.getSerializable("public_login_params") as HashMap<String, String>

                    val postRequest = PostRequest(this, endpoint, params)
                    postRequest.execute()
                }
            } else {
                // Uses selectedPageIndex from the base presenter. The task's onSuccess stores the
                // returned token on this presenter.
                ValidateEmailTask(this).execute(userEmail, selectedPageIndex)
            }
        } else {
            view.showNoInternetDialog()
        }
    }

    override fun onOpenEmailClicked() {
        view.openEmailApp()
    }

    /**
     * Called after a successful password reset. It restores the resend text, then shows the resend
     * dialog.
     */
    override fun onResetSucceeded() {
        view.hideProgressBar()
        view.showResendText()

        showResendDialog()
    }

    override fun onActivationRejected() {
        view.hideProgressBar()
        view.showResendText()
        view.showToastMessage("Error, check your email and try again :(")
    }

    override fun onPinEntered(digits: CharSequence) {
        // Combines the typed digits with the current token and form values, so the token must
        // already be set by then.
        val requestData = EmailPinRequestData(digits.toString(), temporaryToken, formValues)
        val requestId = selectedPageIndex

        // Each PIN entry registers the shared resultObserver on a new LiveData, tied to the view's
        // lifecycle owner.
        DataModels.accountModel
            .validateTokenInvitation(requestData, requestId)
            .observe(view.getLifecycleOwner(), resultObserver)
    }

    /**
     * Passes null to the view when the bundle is null.
     */
    override fun restoreResendText() {
        view.displayResendText(bundle?.getString("resend_text", ""))
    }

    fun showResendDialog() {
        // Uses the activation type's own dialog keys when it has them, otherwise the default keys.
        // Either way they are localized below.
        val title = activationType.emailResendDialogTitle ?: "activation.email_login_screen.dialog_title"
        val message = activationType.emailResendDialogMessage ?: "activation.email_login_screen.dialog_message"

        view.showDialog(
            localize(title),
            localize(message),
            localize("general.ok"),
            "",
            null
        )
    }

    // ------------------------------------------------------------------------
    // Private members
    // ------------------------------------------------------------------------

    private val resultObserver by lazy {
        // Created lazily once and reused for every PIN submission.
        ResultObserver<NetworkResult<*>> { result ->
            when (result) {
                is NetworkResult.Loading -> Logger.log("validating token...")
                is NetworkResult.Success -> {
                    // Assumes the success data is a DsInvitationTokenResponse, because the cast
                    // throws otherwise.
                    val token = (result.data as DsInvitationTokenResponse).token
                    // first throws NoSuchElementException when no Type id matches
                    // activationType.type.
                    trackActivation(ActivationInfo.Type.values().first { it.id == activationType.type }, LoginProperty.State.Ok, null)
                    val email = userEmail
                    // Creates the account with the email and token, then opens the event list for
                    // that same email.
                    ActiveEventTracker(Injector.eventRepository()).createAccount(email, token) {
                        view.showEventListFragment(email)
                    }
                }
                is NetworkResult.Error -> {
                    Logger.logError(result.exception)
                    val code = result.httpCode
                    trackActivation(ActivationInfo.Type.values().first { it.id == activationType.type }, LoginProperty.State.Ko, code)
                    view.showInvalidCodeLayout()
                    view.clearPinFields(2000)
                    // A null code leaves only the invalid-code layout, with no specific message.
                    if (code != null) {
                        // The four listed codes get localized inline texts. Any other code opens
                        // the back-end error dialog instead.
                        when (code) {
                            1159 -> view.displayInvalidCodeText(localize("activation.email_login_screen.expired_pin_code"))
                            1161 -> view.displayInvalidCodeText(localize("activation.email_login_screen.invalid_pin_code"))
                            1162 -> view.displayInvalidCodeText(localize("activation.email_login_screen.reached_limit_pin_code"))
                            1163 -> view.displayInvalidCodeText(localize("activation.email_login_screen.invalid_pin_code_limit"))
                            else -> view.showBackEndErrorDialog(code, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutable holder in which size defaults to 17 and both scales default to 0.
     */
    class Dimensions {
        var size = 17
        var scaleX = 0.0f
        var scaleY = 0.0f
    }
}
