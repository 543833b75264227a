/*
 * The outer methods control a window's options menu, popups, features, callback and title. The
 * nested SignUpPresenter and AccountSignUpView form the contract used by AccountSignUpPresenter,
 * where the view exposes password input and the presenter reacts to password, confirmation and
 * input changes.
 */
package o

import android.os.Bundle
import android.view.Menu
import android.view.Window
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList
import androidx.appcompat.view.menu.MenuPresenter as MenuCallbacks

interface WindowDecor {
    fun canShowOptionsMenu(): Boolean

    fun hideOptionsMenu(): Boolean

    fun isOptionsMenuShowPending(): Boolean

    fun dismissPopups()

    fun initFeature(featureId: Int)

    fun isOptionsMenuShowing(): Boolean

    fun setMenu(menu: Menu, menuListener: MenuCallbacks.Callback)

    fun setMenuPrepared()

    fun setWindowCallback(callback: Window.Callback)

    fun setWindowTitle(title: CharSequence)

    fun showOptionsMenu(): Boolean

    interface SignUpPresenter : ActivationContract.PagePresenter {
        fun validateInput()

        fun onPasswordChanged(password: String)

        fun onPasswordConfirmationChanged(passwordConfirmed: String)
    }

    interface AccountSignUpView : ActivationContract.View, ActivationContract.PasswordView {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        /**
         * Receives the Bundle built on a successful sign-up, holding title, message, button, email
         * and activation-flag entries.
         */
        fun showActivationSuccess(bundle: Bundle)

        /**
         * The presenter passes already translated title, message and button texts.
         */
        fun showErrorDialog(title: String, message: String, labelPositiveButton: String)
    }
}
