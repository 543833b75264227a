/*
 * Drives the account-login screen. On creation it disables the button and fills the hint, button
 * and forgot-password texts from the activation page, with fixed localization keys as fallbacks.
 * Password edits enable the button only when the text is not blank. A login click while online
 * swaps the button for a progress bar and observes the sign-in result. On a clean token it tracks
 * success, requests invitations in the view's lifecycle scope, then creates the account and opens
 * the event list; on any failure it restores the controls and shows a wrong-password error.
 */
package o

import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.ActivationPagePresenter
import androidx.lifecycle.Observer as ResultObserver
import common.Logger

/**
 * Private so callers can't supply the branding manager; the secondary constructor always takes it
 * from ServiceLocator.
 */
class AccountLoginPresenter private constructor(
  private val appSchemeId: String,
  private val email: String,
  override val view: ViewContract.View,
  brandingManager: BrandingManager
) : ActivationPagePresenter(view, brandingManager), ViewContract.Presenter {

  constructor(
    appSchemeId: String,
    email: String,
    view: ViewContract.View
  ) : this(appSchemeId, email, view, ServiceLocator.brandingManager())

  /**
   * Looked up once, when the presenter is built; any of its texts may be null, so every use below
   * supplies a localization key instead.
   */
  private val activationType =
    findActivationPage(ActivationInfo.Type.AccountLogin.id)

  /**
   * Lazy, so one observer is created on the first login click and the same instance is passed to
   * every later observe call.
   */
  private val resultObserver: ResultObserver<NetworkResult<DsInvitationTokenResponse>> by lazy {
    ResultObserver<NetworkResult<DsInvitationTokenResponse>> { result ->
      when (result) {
        is NetworkResult.Loading -> Logger.logMessage("account sing in...")
        is NetworkResult.Success -> if (!result.data.error.isNullOrEmpty()) {
          // A successful response that still carries an error counts as a failed login
          onLoginFailed()
        } else {
          val invToken = result.data.token
          trackActivation(
            ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null
          )
          // The coroutine is tied to the view's lifecycle and is cancelled with it; thrown
          // exceptions go to LoginExceptionHandler, which only logs them.
          view.getLifecycleOwner().lifecycleScope
            .launch(LoginExceptionHandler(CoroutineExceptionHandler.Key)) {
              val invitationResult = ServiceLocator.eventRepository().service.accountInvitations(invToken)
              // Only a Success result continues; any other invitation result ends the coroutine
              // without updating the UI.
              if (invitationResult is NetworkResult.Success) {
                invitationResult.data.let {
                  // The account is stored under the login email and the token, and the callback
                  // then opens the event list for that email.
                  ActiveEventTracker(ServiceLocator.eventRepository()).createAccount(email, invToken) {
                    view.showEventListFragment(email)
                  }
                }
              }
            }
        }
        is NetworkResult.Error -> {
          // Network errors are logged, then handled the same way as an error carried in a
          // successful response.
          Logger.logError(result.exception)
          onLoginFailed()
        }
      }
    }
  }

  override fun onViewCreated() {
    view.disableButton()
    view.hideProgressBar()
    view.displayPasswordInputHint(localize(
        activationType.passwordPlaceholder
            ?: "activation.account_login_screen.password_placeholder"
    ))
    view.displayButtonText(localize(
        activationType.loginButtonTitle
            ?: "activation.account_login_screen.login_button_title"
    ))
    view.displayForgotPasswordText(localize(
        activationType.forgottenPasswordLabel
            ?: "activation.account_login_screen.forgotten_password_label"
    ))
  }

  override fun onForgotPasswordClicked() {
    view.showRecoverPasswordFragment(email)
  }

  override fun onLoginClicked() {
    // Offline clicks change nothing on screen except the dialog, so the button and forgot-password
    // text stay visible.
    if (isOnline()) {
      view.hideButton()
      view.hideForgotPasswordText()
      view.showProgressBar()
      DataModels.accountModel
          .signIn(email, view.getPasswordInputValue(), currentBrand(), appSchemeId)
          .observe(view.getLifecycleOwner(), resultObserver)
    } else {
      view.showNoInternetDialog()
    }
  }

  /**
   * Undoes the UI changes made by onLoginClicked and marks the password field with the localized
   * wrong-password message.
   */
  fun onLoginFailed() {
    trackActivation(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, null)
    view.hideProgressBar()
    view.showButton()
    view.showForgotPasswordText()
    view.showErrorOnPasswordInputField(
        localize(activationType.accountLoginWrongPassword
            ?: "activation.account_login_screen.wrong_password")
    )
  }

  override fun onPasswordChanged() {
    // Whitespace counts as blank, so a password of only spaces keeps the button disabled.
    if (view.getPasswordInputValue().isNotBlank()) {
      view.enableButton()
    } else {
      view.disableButton()
    }
  }
}
