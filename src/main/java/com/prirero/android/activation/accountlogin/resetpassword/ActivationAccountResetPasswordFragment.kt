/*
 * Shows the password-reset step of account activation and hands all validation and submission to a
 * presenter built from a token argument. The presenter calls back through the View methods to set
 * hints, colored helper texts, error dialogs and navigation to the login page. Order matters:
 * onCreate creates the presenter before onCreateView asks it for labels, and onStart attaches text
 * watchers that forward each edit to it. onDestroyView detaches the watchers and then clears both
 * fields.
 */
package com.prirero.android.activation.accountlogin.resetpassword

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.google.android.material.textfield.TextInputLayout
import android.widget.TextView
import o.ResetPasswordContract
import o.PasswordResetPresenter

class ActivationAccountResetPasswordFragment : ActivationPageFragment(), ResetPasswordContract.View {

    private lateinit var presenter: ResetPasswordContract.Presenter
    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var passwordDescriptionTextView: TextView
    private lateinit var passwordConfirmTextInput: TextInputLayout
    private lateinit var passwordConfirmDescriptionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or null value becomes an empty token, and the presenter is still
        // created with it.
        val token = arguments?.getString(TOKEN_ARG) ?: ""
        presenter = PasswordResetPresenter(token, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_account_reset_password, null)

        // The title, description, button and progress bar fields come from ActivationPageFragment
        // and are assigned here alongside this class's own views.
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        passwordTextInput = view.findViewById(R.id.passwordTextInput)
        passwordDescriptionTextView = view.findViewById(R.id.passwordDescriptionTextView)
        passwordConfirmTextInput = view.findViewById(R.id.passwordConfirmTextInput)
        passwordConfirmDescriptionTextView = view.findViewById(R.id.passwordConfirmDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)
        // Runs only after every lookup above, because the presenter's label callbacks write into
        // these views.
        presenter.setupLabels()

        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once per view, so initListeners removes each watcher before
        // adding it to avoid duplicate callbacks.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks while the inherited isButtonEnabled flag is false are ignored rather than
            // reaching the presenter.
            if (isButtonEnabled) {
                presenter.onSubmit()
            }
        }
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        passwordConfirmTextInput.editText?.addTextChangedListener(confirmTextWatcher)
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
    }

    override fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String) {
        passwordConfirmTextInput.hint = passwordConfirmationInputHint
    }

    override fun getPasswordInputValue(): String = passwordTextInput.editText?.text.toString()

    override fun getPasswordConfirmationInputValue(): String = passwordConfirmTextInput.editText?.text.toString()

    override fun displayPasswordConfirmMatch(message: String) {
        // The ARGB literal is a Long because it exceeds Int range, and toInt keeps the same bits,
        // giving opaque green.
        passwordConfirmDescriptionTextView.setTextColor(0xff00ff00.toInt())
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordConfirmNotMatch(message: String) {
        passwordConfirmDescriptionTextView.setTextColor(Color.parseColor("#FF9B9B9B"))
        passwordConfirmDescriptionTextView.text = message
    }

    override fun displayPasswordDescription(description: String, colorCode: Int) {
        passwordDescriptionTextView.text = description
        // colorCode is a color resource id, not an ARGB value, so it is resolved through resources
        // first.
        passwordDescriptionTextView.setTextColor(resources.getColor(colorCode))
    }

    override fun showAccountLoginFragment() {
        showFragment(R.id.to_fragment_account_login, null, false, true)
    }

    override fun showErrorDialog(title: String, message: String, positiveButtonLabel: String) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonLabel) { _, _ -> }
            .create()
            .show()
    }

    /**
     * Created once with the fragment, so remove and add in initListeners and onDestroyView act on
     * the same instance.
     */
    private val textWatcher = object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            //ignore
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //ignore
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Passes the full current password text, while the confirm watcher passes nothing and
            // the presenter reads both fields through the getters.
            presenter.onInputChanged(s.toString())
        }
    }

    private val confirmTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            //ignore
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //ignore
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onConfirmInputChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordConfirmTextInput.editText?.removeTextChangedListener(confirmTextWatcher)
        // Fields are cleared only after the watchers are removed, so clearing does not trigger
        // presenter callbacks.
        passwordTextInput.editText?.text = null
        passwordConfirmTextInput.editText?.text = null
    }

    companion object {
        /**
         * Argument key read in onCreate to obtain the reset token.
         */
        const val TOKEN_ARG = "token"
    }
}
