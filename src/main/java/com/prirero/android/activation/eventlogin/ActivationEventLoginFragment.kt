package com.prirero.android.activation.eventlogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.databinding.FragmentActivationPageStandardPlusBinding
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement

import o.ActivationLoginContract
import o.ActivationLoginPresenter
import o.ServiceLocator

/**
 * The event-login ("standard_plus") page: the activation code and the participant's field the
 * event checks it with, the brand's policies and a button that opens the code's sync.
 */
class ActivationEventLoginFragment : ActivationPageFragment(), ActivationLoginContract.View {

    private lateinit var presenter: ActivationLoginContract.Presenter

    private lateinit var binding: FragmentActivationPageStandardPlusBinding
    private lateinit var prireRoPolicyContainer: LinearLayout

    private val codeWatcher = watcher { presenter.onPasswordInputChanged(it) }
    private val paxWatcher = watcher { presenter.onEmailInputChanged(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentActivationPageStandardPlusBinding.inflate(inflater, container, false)
        binding.root.let {
            titleTextView = it.findViewById(R.id.title)
            prireRoPolicyContainer = it.findViewById(R.id.prireRoPolicyContainer)
            button = it.findViewById(R.id.button)
            progressBar = it.findViewById(R.id.progressBar)
        }
        descriptionTextView = binding.instructionsTextView

        // Runs once the views are bound: the presenter shows its texts and policies on them.
        presenter.start()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        button.setOnClickListener { if (isButtonEnabled) presenter.onLoginButtonClicked() }
        binding.activationTextInputLayout.editText?.removeTextChangedListener(codeWatcher)
        binding.activationTextInputLayout.editText?.addTextChangedListener(codeWatcher)
        binding.paxFieldTextInputLayout.editText?.removeTextChangedListener(paxWatcher)
        binding.paxFieldTextInputLayout.editText?.addTextChangedListener(paxWatcher)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.activationTextInputLayout.editText?.removeTextChangedListener(codeWatcher)
        binding.paxFieldTextInputLayout.editText?.removeTextChangedListener(paxWatcher)
    }

    override val emailInputValue: String
        get() = binding.paxFieldTextInputLayout.editText?.text?.toString().orEmpty()

    override val passwordInputValue: String
        get() = binding.activationTextInputLayout.editText?.text?.toString().orEmpty()

    override fun displayEmailInputHint(emailInputHint: String) {
        binding.paxFieldTextInputLayout.hint = emailInputHint
    }

    override fun displayPasswordInputHint(passwordInputHint: String) {
        binding.activationTextInputLayout.hint = passwordInputHint
    }

    /** Shows the policies in place of any shown before (they are shown again once loaded). */
    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        prireRoPolicyContainer.removeAllViews()
        prireRoPolicyContainer.addView(createPrireRoPolicyView(legalRequirements))
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onLegalRequirementsChanged()
    }

    /** The code's sync, with the participant's field and value it is activated with. */
    override fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus) {
        val extras = Bundle().apply {
            putString("pax_field", activationPlus.paxField)
            putString("pax_value", activationPlus.paxValue)
        }
        val sync = SyncFragment.syncFragmentDirections(activationCode, SyncParams.openedFromEventList(false).isAnInvitation(false), extras)
        showFragment(sync.actionId, sync.arguments, false, true)
    }

    override fun showReopenEventDialog(activationCode: String, title: String, message: String) {
        val translator = ServiceLocator.translator()
        showDialog(title, message, translator.translate("general.ok"), translator.translate("general.cancel"), activationCode)
    }

    private fun watcher(changed: (String) -> Unit) = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) = changed(text.toString())
    }
}
