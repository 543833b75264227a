/*
 * Collects an email address, reports each change to a presenter, and lets the presenter decide
 * whether to continue to the password screen or the account creation screen. The presenter is
 * created in onCreate with the configured scheme. Views are bound in onCreateView before
 * presenter.onViewCreated(), so the presenter's callbacks (hint, errors, policies) find their
 * views ready. The watcher and click listener are attached in onStart, and the current text is
 * reported again in onResume. A separate path shows a yes/no dialog and, on confirmation,
 * navigates to the sync screen with an activation code.
 */
package com.prirero.android.activation.accountlogin.login

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.dialogs.YesNoDialog
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement

import common.AppConfig
import o.EmailLoginContract
import o.EmailPresenter

class ActivationAccountLoginFragment : ActivationPageFragment(), EmailLoginContract.View {

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    private lateinit var presenter: EmailLoginContract.Presenter
    private var emailTextWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before onCreateView calls presenter.onViewCreated().
        presenter = EmailPresenter(AppConfig.instance.scheme(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_account_login, null)

        emailTextInput = view.findViewById(R.id.emailTextInput)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // Reports the field on every resume, so the presenter also sees text that was set before
        // the watcher was attached in onStart, such as an empty field on first display.
        presenter.onEmailInputChanged(getEmailInputValue())
    }

    private fun initListeners() {
        button.setOnClickListener {
            // A click reaches the presenter only while the base class flag isButtonEnabled is
            // true; otherwise it is ignored.
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing here
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Sends the whole current text on every edit, not just the changed range.
                presenter.onEmailInputChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
                // Do nothing here
            }
        }
        // Removes the watcher added by the previous onStart; without this, each restart would add
        // another watcher and onEmailInputChanged would fire once per watcher on every keystroke.
        emailTextWatcher?.let { emailTextInput.editText?.removeTextChangedListener(it) }
        emailTextWatcher = watcher
        emailTextInput.editText?.addTextChangedListener(watcher)
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
        // The hint also becomes the field's content description, so accessibility services
        // announce the same label.
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        // Error display is switched on before the message is set.
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showExistingAccount(email: String) {
        // The email travels under the key "user_email", and the destination must read that same
        // key; showNewAccount uses it too.
        showFragment(
            R.id.to_fragment_account_password,
            bundleOf("user_email" to email),
            true,
            false
        )
    }

    override fun showNewAccount(email: String) {
        showFragment(
            R.id.to_fragment_account_create,
            bundleOf("user_email" to email),
            true,
            false
        )
    }

    fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        // Yes goes straight to activation with the given code, and No tells the presenter the
        // check was cancelled; the dialog is owned by this fragment's child fragment manager.
        val positiveCallback = DialogInterface.OnClickListener { _, _ ->
            activateWithActivationCode(activationCode)
        }

        val negativeCallback = DialogInterface.OnClickListener { _, _ ->
            presenter.onCheckCancelled()
        }

        YesNoDialog().showSelf(
            childFragmentManager,
            title,
            message,
            positiveCallback,
            negativeCallback
        )
    }

    fun activateWithActivationCode(activationCode: String) {
        // Both flags are false: not opened from the event list and not an invitation.
        val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
        val directions = SyncFragment.syncFragmentDirections(
            activationCode,
            syncParams,
            null
        )
        // Navigates with the action id and arguments from the generated directions, without
        // navigation options or extras.
        NavHostFragment.findNavController(this)
            .navigate(directions.actionId, directions.arguments, null, null)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        // Each call appends one more view to the container; earlier views are not removed.
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onConsentChanged()
    }
}
