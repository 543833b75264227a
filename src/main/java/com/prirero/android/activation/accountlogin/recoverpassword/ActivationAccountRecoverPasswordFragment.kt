/*
 * Lets the user request a password reset for an email on an activation page, delegating to a
 * ResetPasswordPresenter through RecoverContract. onCreate reads the email argument and the scheme
 * and builds the presenter before onCreateView binds the views and calls populate. Each edit
 * passes the new email text straight to the presenter. On success the presenter calls
 * showRecoverSuccess with a bundle, which is forwarded unchanged to the next destination.
 */
package com.prirero.android.activation.accountlogin.recoverpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import o.ResetPasswordPresenter
import common.AppConfig
import o.RecoverContract

internal class ActivationAccountRecoverPasswordFragment : ActivationPageFragment(),
    RecoverContract.View {

    private lateinit var presenter: RecoverContract.Presenter

    private lateinit var emailTextInput: TextInputLayout
    /**
     * Holds the watcher currently attached to the email field so the next onStart can remove it;
     * it is null until the first onStart.
     */
    private var emailTextWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val email = arguments?.getString(USER_EMAIL_ARG) ?: ""
        val countryCode = AppConfig.instance.scheme()
        // Same argument key as the password page, but the presenter takes the email before the
        // country code.
        presenter = ResetPasswordPresenter(email, countryCode, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_recover_password, null)

        titleTextView = rootView.findViewById(R.id.titleTextView)
        descriptionTextView = rootView.findViewById(R.id.descriptionTextView)
        emailTextInput = rootView.findViewById(R.id.emailTextInput)

        button = rootView.findViewById(R.id.button)
        progressBar = rootView.findViewById(R.id.progressBar)

        // Runs after binding because it may call displayEmailInputHint or setEmailInputValue on
        // the bound views.
        presenter.populate()

        return rootView
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            when (isButtonEnabled) {
                true -> presenter.onSubmit()
                else -> Unit
            }
        }

        // A new watcher is made on each onStart, and it passes the changed text itself rather than
        // only a signal.
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onEmailChanged(newEmail = charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) = Unit
        }
        // On a second onStart the first watcher is removed, then the new one is stored and
        // attached, so only one is ever active.
        emailTextWatcher?.let { emailTextInput.editText?.removeTextChangedListener(it) }
        emailTextWatcher = watcher
        emailTextInput.editText?.addTextChangedListener(watcher)
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun setEmailInputValue(email: String) {
        // When populate calls this during onCreateView, no watcher is on this view's EditText yet,
        // so the prefill does not reach onEmailChanged.
        emailTextInput.editText?.setText(email)
    }

    override fun showRecoverSuccess(bundle: Bundle) {
        showFragment(
            R.id.to_fragment_email_success, bundle,
            true, false
        )
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        // Error display is switched on first, then the message is shown under the email field.
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    companion object {
        const val USER_EMAIL_ARG = "user_email"
    }
}
