/*
 * Shows the account creation page: it collects a password and its confirmation and hosts the legal
 * policy views. Validation and submission are left to a sign-up presenter, built in onCreate from
 * the app scheme and the email argument. Text watchers and the button listener forward input to
 * the presenter, which can call back through the AccountSignUpView methods here. The presenter
 * must exist before onCreateView, and the view fields must be bound before setupView runs.
 * Watchers are attached in onStart and detached, with both fields cleared, in onDestroyView.
 */
package com.prirero.android.activation.accountlogin.create

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import common.AppConfig
import o.AccountSignUpPresenter
import o.WindowDecor as ActivationAccountCreateContract
import java.util.ArrayList

class ActivationAccountCreateFragment : ActivationPageFragment(),
    ActivationAccountCreateContract.AccountSignUpView {

    /**
     * Created in onCreate, before onCreateView, so setupView and every listener can use it.
     */
    private lateinit var presenter: ActivationAccountCreateContract.SignUpPresenter

    //Views
    private lateinit var prireRoPolicyContainer: LinearLayout

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing USER_EMAIL_ARG argument gives the presenter an empty email rather than null.
        presenter = AccountSignUpPresenter(
            AppConfig.instance.scheme(),
            arguments?.getString(USER_EMAIL_ARG).orEmpty(),
            this
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so layout parameters on the layout's root are not applied here.
        val view = inflater.inflate(R.layout.activation_create_account_fragment, null)

        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)

        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView =
            view.findViewById(R.id.passwordConfirmDescriptionTextView)
        // button and progressBar are not declared in this class, so they come from
        // ActivationPageFragment.
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        // Runs only after every view field is bound, because the view methods below read those
        // lateinit fields and would throw if the presenter called them earlier.
        presenter.setupView()
        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks while isButtonEnabled is false are ignored, so the presenter only hears
            // enabled presses.
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }

        // Removing before adding keeps one watcher per field, even though onStart runs again each
        // time the fragment comes back. Without this, every restart would add a duplicate and the
        // presenter would get each change several times.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val policyView = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(policyView)
    }

    override fun onPolicyCheckBoxClicked() {
        // Only signals that a policy checkbox changed, passing null as the legal requirement
        // argument.
        presenter.onLegalRequirementChanged(null)
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }

    override fun getPasswordInputValue(): String {
        return passwordTextInput.editText?.text.toString()
    }

    override fun getPasswordConfirmationInputValue(): String {
        return passwordConfirmTextInput.editText?.text.toString()
    }

    override fun displayPasswordConfirmMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.GREEN)
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        // A non-match shows the message in a fixed parsed color instead of green.
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a color resource id, resolved through the fragment's resources.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    /**
     * The positive button has an empty handler, so pressing it just closes the dialog.
     */
    override fun showErrorDialog(title: String, message: String, labelPositiveButton: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(labelPositiveButton) { _, _ -> }
            .create()
            .show()
    }

    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Sends the whole current text on every edit, not just the changed range.
            presenter.onPasswordChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
            // Do nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }
    }

    private val confirmTextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Forwards the full confirmation text on each edit, separately from the password
            // watcher.
            presenter.onPasswordConfirmationChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable?) {
            // Do nothing
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Do nothing
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Watchers are removed before the fields are cleared, so setText(null) does not report
        // empty passwords to the presenter.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.setText(null)
        passwordTextInput.editText?.setText(null)
    }

    companion object {
        /**
         * Argument key read in onCreate for the user's email.
         */
        const val USER_EMAIL_ARG = "user_email"
    }
}
