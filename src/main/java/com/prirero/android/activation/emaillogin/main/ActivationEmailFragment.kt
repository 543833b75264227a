/*
 * Email entry page of activation, with policy checkboxes, an email field carrying a hint and
 * description, and a continue button. The presenter is built in onCreate from the arguments and
 * started after the views are bound. Every text change is forwarded to it as a string, a policy
 * checkbox click triggers presenter.refresh(), and continue is forwarded only when enabled. The
 * presenter's results route to either the success page or the extra form page, and both are added
 * to the back stack.
 */
package com.prirero.android.activation.emaillogin.main

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement

import o.EmailContract
import o.ActivationPagePresenter as EmailPresenter

class ActivationEmailFragment : ActivationPageFragment(), EmailContract.View {

    private lateinit var presenter: EmailContract.Presenter

    private lateinit var prireRoPolicyContainer: LinearLayout
    private lateinit var emailTextInput: TextInputLayout
    private lateinit var emailInputDescriptionTextView: TextView

    /**
     * Held in a field so the very same object can be removed and re-added; a fresh anonymous
     * watcher could never be removed.
     */
    private val listener = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onEmailInputChanged(charSequence.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EmailPresenter(arguments, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.activation_email_layout_v2, null)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        emailTextInput = view.findViewById(R.id.emailTextInput)
        emailInputDescriptionTextView = view.findViewById(R.id.emailInputDescription)
        button = view.findViewById(R.id.button)
        // Bound before presenter.start(), so callbacks made during start that set the hint,
        // description or policies find their views.
        progressBar = view.findViewById(R.id.progressBar)

        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }

        // onStart runs on every return to the foreground; removing first keeps exactly one watcher
        // attached. Without it, each restart would add another and the presenter would receive
        // duplicate onEmailInputChanged calls.
        emailTextInput.editText?.removeTextChangedListener(listener)
        emailTextInput.editText?.addTextChangedListener(listener)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val policies = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(policies)
    }

    override fun onPolicyCheckBoxClicked() {
        // A checkbox change can alter what the page allows, so the presenter recomputes its state.
        presenter.refresh()
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun showErrorOnTextInputField(errorMessage: String) {
        // Error display is enabled before the message is set, so the message shows under the
        // field.
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, addToBackStack = true, clearBackStack = false)
    }

    override fun showActivationForm(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_form, bundle, addToBackStack = true, clearBackStack = false)
    }

    override fun displayEmailInputHint(emailInputHint: String?) {
        emailTextInput.hint = emailInputHint
        // The content description mirrors the hint so screen readers announce the field's purpose;
        // a null hint clears both.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun displayEmailInputDescription(emailInputDescription: String?) {
        emailInputDescriptionTextView.text = emailInputDescription
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment and its watcher can outlive this view, so the watcher is detached here and
        // re-added by onStart.
        emailTextInput.editText?.removeTextChangedListener(listener)
    }
}
