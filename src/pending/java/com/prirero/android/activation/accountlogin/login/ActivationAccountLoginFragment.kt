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

import core.EmailContract
import core.EmailPresenter
import core.Injector
import core.NavigationContract

class ActivationAccountLoginFragment : ActivationPageFragment(), EmailContract.View {

    private lateinit var emailTextInput: TextInputLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    private lateinit var presenter: EmailContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EmailPresenter(emailRepository = Injector.get().emailRepository, view = this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131624071, null)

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
        presenter.onEmailChanged(getEmailInputValue())
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled()) {
                presenter.onNextClicked()
            }
        }

        emailTextInput.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing here
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onEmailChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {
                // Do nothing here
            }
        })
    }

    override fun getEmailInputValue(): String {
        return emailTextInput.editText?.text.toString()
    }

    override fun displayEmailInputHint(emailInputHint: String) {
        emailTextInput.hint = emailInputHint
        emailTextInput.editText?.contentDescription = emailInputHint
    }

    override fun showErrorOnEmailInputField(errorMessage: String) {
        emailTextInput.isErrorEnabled = true
        emailTextInput.error = errorMessage
    }

    override fun showExistingAccount(email: String) {
        (this as NavigationContract.Host).showFragment(
            R.id.to_fragment_account_password,
            extras = bundleOf(),
            finishCurrent = true,
            clearStack = false
        )
    }

    override fun showNewAccount(email: String) {
        (this as NavigationContract.Host).showFragment(
            R.id.to_fragment_account_create,
            extras = bundleOf(),
            finishCurrent = true,
            clearStack = false
        )
    }

    fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        val positiveCallback = DialogInterface.OnClickListener { _, _ ->
            activateWithActivationCode(activationCode)
        }

        val negativeCallback = DialogInterface.OnClickListener { _, _ ->
            presenter.onReopenDeclined()
        }

        YesNoDialog().showSelf(
            fragmentManager = childFragmentManager,
            title = title,
            message = message,
            positiveCallback = positiveCallback,
            negativeCallback = negativeCallback
        )
    }

    fun activateWithActivationCode(activationCode: String) {
        val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
        val directions = SyncFragment.createSyncDirections(
            activationCode = activationCode,
            syncParams = syncParams,
            eventBookmark = null
        )
        NavHostFragment.findNavController(this)
            .navigate(directions.actionId, directions.arguments, null, null)
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }
}
