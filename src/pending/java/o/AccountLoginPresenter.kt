package o

import androidx.lifecycle.lifecycleScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * Private so callers can't supply the branding manager; the secondary constructor always takes it
 * from AppServices.
 */
class AccountLoginPresenter private constructor(
  private val appSchemeId: String,
  private val email: String,
  private val view: ViewContract.View,
  brandingManager: BrandingManager
) : BasePresenter(view, brandingManager), ViewContract.Presenter {

  constructor(
    appSchemeId: String,
    email: String,
    view: ViewContract.View
  ) : this(appSchemeId, email, view, AppServices.brandingManager())

  private val activationType =
    findActivationType(ActivationInfo.Type.AccountLogin.id)

  /**
   * Built once, so every signIn call on this presenter is observed by the same observer instance.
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
          track(
            ActivationInfo.Type.AccountLogin, LoginProperty.State.Ok, null
          )
          // Tied to the view's lifecycle so the invitation fetch is cancelled with it; uncaught
          // exceptions are only logged.
          view.lifecycleOwner.lifecycleScope
            .launch(LoginExceptionHandler(CoroutineExceptionHandler.Key)) {
              val invitationResult = AppServices.dataRepository().fetchInvitation(invToken)
              // Any other invitation result leaves the screen unchanged.
              if (invitationResult is NetworkResult.Success) {
                invitationResult.data.let {
                  AppServices.invitationHandler().handle(it.account, invToken) {
                    view.showEventListFragment(it.account)
                  }
                }
              }
            }
        }
        is NetworkResult.Error -> {
          Logger.logError(result.exception)
          onLoginFailed()
        }
      }
    }
  }

  /**
   * The button starts disabled and is enabled only once onPasswordChanged sees a non-blank
   * password.
   */
  override fun onViewCreated() {
    view.disableButton()
    view.hideProgressBar()
    // Each label falls back to a fixed translation key when the activation type gives none.
    view.displayPasswordInputHint(translate(
        activationType.passwordPlaceholder
            ?: "activation.account_login_screen.password_placeholder"
    ))
    view.displayButtonText(translate(
        activationType.loginButtonTitle
            ?: "activation.account_login_screen.login_button_title"
    ))
    view.displayForgotPasswordText(translate(
        activationType.forgottenPasswordLabel
            ?: "activation.account_login_screen.forgotten_password_label"
    ))
  }

  override fun onForgotPasswordClicked() {
    view.showRecoverPasswordFragment(email)
  }

  override fun onLoginClicked() {
    // When offline the controls are left as they are, so the user can retry.
    if (Connectivity.isOnline()) {
      // The button and link stay hidden while the request runs; onLoginFailed shows them again.
      view.hideButton()
      view.hideForgotPasswordText()
      view.showProgressBar()
      ServiceHolder
          .accountApi()
          .signIn(email, view.passwordInputValue, deviceInfo(), appSchemeId)
          .observe(view.lifecycleOwner, resultObserver)
    } else {
      view.showNoInternetDialog()
    }
  }

  /**
   * Undoes the hiding done in onLoginClicked and marks the password field as wrong.
   */
  fun onLoginFailed() {
    track(ActivationInfo.Type.AccountLogin, LoginProperty.State.Ko, null)
    view.hideProgressBar()
    view.showButton()
    view.showForgotPasswordText()
    view.showErrorOnPasswordInputField(
        translate(activationType.accountLoginWrongPassword
            ?: "activation.account_login_screen.wrong_password")
    )
  }

  override fun onPasswordChanged() {
    // A password of only whitespace keeps the button disabled.
    if (view.passwordInputValue.isNotBlank()) {
      view.enableButton()
    } else {
      view.disableButton()
    }
  }
}
