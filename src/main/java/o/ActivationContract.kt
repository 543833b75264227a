package o

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.prirero.android.legalrequirements.data.LegalRequirement

/** What an activation screen shows and where it leads, and what its presenter is told. */
interface ActivationContract {

    interface View : BaseContract.View {
        fun displayTitleText(title: String)
        fun displayDescriptionText(description: String)
        fun displayButtonText(text: String)
        fun enableButton()
        fun disableButton()
        fun showButton()
        fun hideButton()
        fun setButtonColor(buttonColor: Int)
        fun setButtonFontColor(buttonFontColor: Int)
        fun showProgressBar()
        fun hideProgressBar()
        fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean)
        fun showToastMessage(message: String)
        fun showActivationPublicLoginFragment()
        fun showActivationEmailLoginFragment()
        fun showActivationThirdPartyLoginFragment()
        fun showActivationSsoFragment()
        fun showActivationEventLoginFragment()
        fun showActivationAccountLoginLandingFragment()
        fun showActivationUniversalLoginFragment()
        fun showActivationWithScanFragment()
        fun showActivationListPageFragment()
        fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)
        fun showEventListFragment(email: String)
        fun showDialog(title: String, message: String, positiveButtonLabel: String, negativeButtonLabel: String, additionalArg: Any?)
        fun showNoInternetDialog()
        fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?)
        fun getLifecycleOwner(): LifecycleOwner
    }

    interface Presenter : BaseContract.Presenter {
        fun start()
        fun onPolicyAccepted(activationCode: String)
        fun detach()
    }

    /** A page with a password and its confirmation (account sign-up). */
    interface PasswordView {
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String)
        fun getPasswordInputValue(): String
        fun getPasswordConfirmationInputValue(): String
        fun displayPasswordConfirmMatch(message: String)
        fun displayPasswordConfirmNotMatch(message: String)
        fun displayPasswordDescription(description: String, colorCode: Int)
    }

    /** A form page's presenter: started once its views stand, its button tapped. */
    interface FormPresenter : BaseContract.Presenter {
        fun start()
        fun onButtonClicked()
    }

    /** What a form page tells its presenter: shown, submitted, a policy (at a position, or null) changed. */
    interface PagePresenter : BaseContract.Presenter {
        fun setupView()
        fun onButtonClicked()
        fun onLegalRequirementChanged(position: Int?)
    }
}
