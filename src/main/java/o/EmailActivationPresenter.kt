package o

import android.os.Bundle
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import app.ActivationPagePresenter as BaseActivationPresenter
import o.ServiceLocator as Injection

/**
 * Builds the activation form from the parcelled response. Once every mandatory field is filled, it
 * hands the values and the translated confirmation texts to the view.
 */
class EmailActivationPresenter private constructor(
        private val arguments : Bundle?,
        override val view: TimeCurve.FormView,
        brandingManager: BrandingManager) :

    BaseActivationPresenter(view, brandingManager), TimeCurve.Presenter {

    /**
     * Orders entries by the fields' own Comparable order and ignores the ids.
     */
    private class FieldComparator : Comparator<Pair<String, ActivationInfo.Field>> {
        override fun compare(a: Pair<String, ActivationInfo.Field>, b: Pair<String, ActivationInfo.Field>): Int = compareValues(a.second, b.second)
    }

    constructor(arguments : Bundle?,view: TimeCurve.FormView) : this(arguments,view, Injection.brandingManager())

    // Store the different type of activation to display in the screen
    private val activationType = findActivationPage(ActivationInfo.Type.Standard.id)
    private var userEmail = ""      // Default value is empty String
    private var temporaryToken = ""
    private val formFields = HashMap<String, ActivationInfo.Field>()

    override fun start() {
        // Without arguments or the response, start returns before adding any field, and the empty
        // form then counts as valid.
        val response = arguments?.getParcelable<DsEmailActivationResponse>("email_activation_response_arg") ?: return
        temporaryToken = response.token
        // Non-null here because the line above returned otherwise. A missing email stays empty.
        userEmail = arguments!!.getString("email_user_arg","")
        val form = response.form

        // Retrieve and add fields to the form
        // Fields are sorted by their natural order
        val sortedForm = form.toList().sortedWith(FieldComparator()).toMap()
        for ((fieldId, field) in sortedForm) {
            formFields.put(fieldId, field)
            // Select fields become spinners, and every other type becomes a text input of that
            // type.
            if (ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(fieldId, field.values, field.label)
            } else {
                view.addTextInputField(ActivationInfo.Field.FieldType.fromString(field.type)!!, fieldId, field.label, field.placeholder)
            }
        }
        // Disable the button while the form is not validated
        view.disableButton()

        // Append the title displayed based on if the activation is a new account creation or an update on the existing account
        if (response.createAccount) {
            // The account does not exist yet
            view.displayTitleText(
                    translate(activationType.emailFormCreateTitle
                    ?: "activation.email_login_screen.email_form_create"))
        } else {
            // The account already exists
            view.displayTitleText(
                    translate(activationType.emailFormUpdateTitle
                    ?: "activation.email_login_screen.email_form_update"))
        }
        // The text of the button, which is the same in all case
        view.displayButtonText(translate("general.continue"))
    }
    override fun onButtonClicked() {
        // Do nothing if the form is not valid
        if (!isFormValid()) return

        val formValues = HashMap<String, String>()
        // Values are read by id, so the iteration order of formFields does not matter.
        for ((fieldId, _) in formFields) {
            val fieldValue = view.getValueFromViewWithTag(fieldId)
            formValues.put(fieldId, fieldValue)
        }

        val extras = Bundle().apply {
            putString( "title",
                    translate(activationType.confirmationTitle
                    ?: "activation.email_login_screen.confirmation_title"))
            putString( "message",
                    translate(activationType.confirmationText
                    ?: "activation.email_login_screen.confirmation_text"))
            putString( "user_email", userEmail)
            putString( "button_text",
                    translate(activationType.confirmationOpenEmailButton
                    ?: "activation.email_login_screen.confirmation_open_email_button"))
            putString( "question_text",
                    translate(activationType.confirmationSecondaryText
                    ?: "activation.email_login_screen.confirmation_secondary_text"))
            putString( "resend_text",
                    translate(activationType.confirmationSecondaryButtonTitle
                    ?: "activation.email_login_screen.confirmation_secondary_button_title"))
            // This flow always reports that it is not an account activation.
            putBoolean( "is_account_activation", false)
            putString( "temporary_pin_token" , temporaryToken)
            putSerializable( "form_values_arg", formValues)
        }

        view.showButton()
        view.showActivationSuccess(extras)
    }

    private fun isFormValid(): Boolean {
        // Whitespace-only counts as empty, so a mandatory field holding "  " fails and an optional
        // empty one passes.
        for ((fieldId, field) in formFields) {
            val fieldValue = view.getValueFromViewWithTag(fieldId)
            // The field is not valid only if it is mandatory and empty
            if (!field.optional && fieldValue.isBlank()) return false
        }
        return true
    }
    override fun onFormChanged() {
        // The button should be enabled only if the form is valid
        if (isFormValid()) view.enableButton() else view.disableButton()
    }
}
