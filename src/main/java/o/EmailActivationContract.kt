/*
 * Declares the contract for an email entry step. The presenter takes email edits, submit and
 * refresh requests, and the view shows legal policies, the email hint and field errors, then
 * routes to an existing-account or new-account screen.
 */
package o

import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

interface EmailActivationContract {

    fun getTimestamp(): Long

    fun getEntry(): ActivationEntry

    interface Presenter : ActivationContract.Presenter {
        fun onEmailChanged(email: String)

        fun onSubmit()

        fun refresh()
    }

    interface View : ActivationContract.View {

        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)

        fun displayEmailInputHint(emailInputHint: String)

        /**
         * Nullable, so callers must handle a missing value before validating.
         */
        fun getEmailInputValue(): String?

        fun showErrorOnEmailInputField(errorMessage: String)

        fun showExistingAccount(email: String)

        fun showNewAccount(email: String)
    }
}
