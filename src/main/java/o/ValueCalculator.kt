package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

interface ValueCalculator {
    // Contract to manage the login screen UI
    interface LoginView:BaseContract.View {
        // Methods to update the UI data
        fun displayEmailInputHint(emailInputHint:String)
        fun displayPasswordInputHint(passwordInputHint:String)

        // Methods to read the current input values
        val emailInputValue:String
        val passwordInputValue:String
        fun addPrireRoPolicies(legalRequirements:ArrayList<LegalRequirement>)

        fun activateWithActivationPlus(activationCode:String, activationPlus:NodeInfo.ActivationPlus)

        /**
         * The activation code is passed with the dialog text so the dialog acts on that same code.
         */
        fun showReopenEventDialog(activationCode:String, title:String, message:String)
    }

    interface LoginActions:BaseContract.Presenter {
        fun showError(errorMessage:String?)
        fun showMessage(message:String?)
        fun clearMessage()
        fun dismiss()
    }

    /**
     * Suspending, so implementations may wait on other work before returning the computed Float.
     */
    suspend fun calculate(numberData:FooterContract, x:Float):Float

}
