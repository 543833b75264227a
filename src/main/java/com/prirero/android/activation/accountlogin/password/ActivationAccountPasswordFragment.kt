/*
 * Collects the account password on an activation page and hands every user action to an
 * AccountLoginPresenter, which drives the screen back through the ViewContract.View methods below.
 * onCreate reads the email argument and the scheme from AppConfig and builds the presenter, so it
 * exists before onCreateView binds the views and calls onViewCreated. onStart attaches the
 * listeners and focuses the password field. Each keystroke only signals the presenter, which pulls
 * the text back through getPasswordInputValue. onDestroyView detaches the watcher and then clears
 * the typed password.
 */
package com.prirero.android.activation.accountlogin.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import o.AccountLoginPresenter
import common.AppConfig
import o.ViewContract

internal class ActivationAccountPasswordFragment : ActivationPageFragment(), ViewContract.View {

    private lateinit var presenter: ViewContract.Presenter
    /**
     * Taken from the fragment arguments; it becomes an empty string when there are no arguments or
     * the key is missing.
     */
    private lateinit var email: String

    private lateinit var passwordTextInput: TextInputLayout
    private lateinit var forgotPasswordTextView: TextView

    /**
     * Kept as a single field instance so the exact same reference can be removed before re-adding
     * and again in onDestroyView.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged()
        }

        override fun afterTextChanged(editable: Editable) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        email = arguments?.getString(USER_EMAIL_ARG) ?: ""
        val countryCode = AppConfig.instance.scheme()
        // Built in onCreate because onCreateView calls presenter.onViewCreated, and an unset
        // lateinit presenter would throw there.
        presenter =
            AccountLoginPresenter(countryCode, email, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_activation_password, null)

        passwordTextInput = rootView.findViewById(R.id.passwordTextInput)
        forgotPasswordTextView = rootView.findViewById(R.id.forgotPasswordTextView)

        // button and progressBar are not declared here, so they come from ActivationPageFragment
        // and must be bound before the presenter uses the base class behaviour.
        button = rootView.findViewById(R.id.button)
        progressBar = rootView.findViewById(R.id.progressBar)

        // Called only after every view is bound, since the presenter may call display methods that
        // touch the lateinit views.
        presenter.onViewCreated()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        // onStart can run several times for one view, for example when returning to the app, so
        // initListeners has to tolerate being called again.
        initListeners()
        requestFocus()
    }

    /**
     * Request focus on password input field
     */
    private fun requestFocus() {
        passwordTextInput.requestFocus()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // A click does nothing unless the base class flag isButtonEnabled is true.
            when (isButtonEnabled) {
                true -> presenter.onLoginClicked()
                else -> Unit
            }
        }

        // Removing before adding keeps one registration; without it a second onStart would make
        // each keystroke call onPasswordChanged twice.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.addTextChangedListener(textWatcher)

        forgotPasswordTextView.setOnClickListener {
            presenter.onForgotPasswordClicked()
        }
    }

    override fun getPasswordInputValue(): String {
        // If the layout has no EditText, the safe call yields null and toString returns the text
        // "null".
        return passwordTextInput.editText?.text.toString()
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        passwordTextInput.hint = passwordInputHint
        // Mirrors the hint as the content description so screen readers announce the same label.
        passwordTextInput.editText?.contentDescription = passwordInputHint
    }

    override fun displayForgotPasswordText(forgotPasswordText: String) {
        forgotPasswordTextView.text = forgotPasswordText
    }

    override fun showErrorOnPasswordInputField(errorMessage: String) {
        // Error display is switched on first, then the message is shown under the field.
        passwordTextInput.isErrorEnabled = true
        passwordTextInput.error = errorMessage
    }

    override fun hideForgotPasswordText() {
        forgotPasswordTextView.visibility = View.GONE
    }

    override fun showForgotPasswordText() {
        forgotPasswordTextView.visibility = View.VISIBLE
    }

    override fun showRecoverPasswordFragment(email: String) {
        showFragment(
            R.id.to_fragment_password_recover, bundleOf(),
            true, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher is removed before the text is cleared, so setting the text to null does not
        // fire onPasswordChanged.
        passwordTextInput.editText?.removeTextChangedListener(textWatcher)
        passwordTextInput.editText?.text = null
        forgotPasswordTextView.setOnClickListener(null)
    }

    companion object {
        /**
         * Argument key under which callers pass the email that onCreate reads.
         */
        const val USER_EMAIL_ARG = "user_email"
    }
}
