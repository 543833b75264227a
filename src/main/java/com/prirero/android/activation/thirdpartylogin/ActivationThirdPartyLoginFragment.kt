/*
 * Builds a third-party login activation form at runtime and passes the user's actions to a
 * ThirdPartyLoginPresenter. onCreate creates the presenter, and onCreateView binds the layout's
 * containers and base-class views before calling presenter.onViewCreated. The contract's view
 * methods add text fields, spinners and policies into those containers, read their values and show
 * errors. Fields are found again by tag inside formContainer, so reads and error display work only
 * for ids that were added there. installEvent ends the flow by navigating to the sync screen.
 */
package com.prirero.android.activation.thirdpartylogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

import o.ActivationSpinnerAdapter as ActivationSpinnerData
import o.BackEndErrorDialogs as ErrorDialogs
import o.ThirdPartyLoginContract
import app.ThirdPartyLoginPresenter

class ActivationThirdPartyLoginFragment : ActivationPageFragment(), ThirdPartyLoginContract.View {

    private lateinit var formContainer: LinearLayout
    private lateinit var prireRoPolicyContainer: LinearLayout
    /**
     * Assigned in onCreate, which runs before onCreateView, so it is ready when onViewCreated is
     * called there.
     */
    private lateinit var presenter: ThirdPartyLoginContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ThirdPartyLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent is passed as null, so the root is not attached and its XML layout params are
        // not resolved against the container.
        val view = inflater.inflate(R.layout.fragment_third_party_login_activation, null)
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // button, titleTextView, descriptionTextView and progressBar are not declared here; they
        // are fields of ActivationPageFragment that its helpers use.
        button = view.findViewById(R.id.continueButton) as MaterialButton
        titleTextView = view.findViewById(R.id.title) as TextView
        descriptionTextView = view.findViewById(R.id.description) as TextView
        progressBar = view.findViewById(R.id.progressBar) as ProgressBar

        // Called only after the containers, button, title, description and progress bar are set,
        // since view callbacks such as addTextInputField and addPrireRoPolicies add into those
        // containers.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once for the same view, but setOnClickListener replaces the
        // earlier listener rather than adding another.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks are dropped while the base class flag is false, even though the button itself
            // still receives them.
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val prireRoPolicyView = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(prireRoPolicyView)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyCheckBoxClicked()
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String) {
        val field = createTextInputField(fieldType, id, placeholder)
        // The base tags the field's text; the field itself takes the tag that the lookups below expect.
        field.tag = id
        formContainer.addView(field)
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val field = createSpinnerInputField(id, values, label)
        formContainer.addView(field)
    }

    /**
     * Returns the typed text for a TextInputLayout, and the selected value's identifier, not its
     * shown label, for a Spinner. For example, with selection 2 it returns values[2].identifier
     * from the adapter stored under the same id. An unknown tag or a missing adapter yields an
     * empty string.
     */
    override fun getValueFromViewWithTag(id: String): String {
        val view: View? = formContainer.findViewWithTag(id)
        return when (view) {
            is TextInputLayout -> view.getEditText()?.getText().toString()
            is Spinner -> {
                val activationDataAdapter: ActivationSpinnerData? = activationSpinnerDataAdapters[id]
                activationDataAdapter?.values?.get(view.selectedItemPosition)?.identifier ?: ""
            }
            else -> ""
        }
    }

    override fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        // If no view has this tag, the safe calls make the method do nothing.
        val textInputLayout: TextInputLayout? = formContainer.findViewWithTag(id)
        textInputLayout?.setErrorEnabled(true)
        textInputLayout?.setError(errorMessage)
    }

    override fun clearErrorOnTextInputFieldWithId(id: String) {
        val textInputLayout: TextInputLayout? = formContainer.findViewWithTag(id)
        // Turning the error off as well as blanking the text collapses the error area, so the
        // field returns to its normal height.
        textInputLayout?.setErrorEnabled(false)
        textInputLayout?.setError("")
    }

    /**
     * A 401 shows the unauthorized dialog. Every other code shows the activation assistance
     * dialog, and i18nKey is not used in either case.
     */
    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        when {
            // 401: unauthorized
            errorCode == 401 ->
                ErrorDialogs.show(
                    childFragmentManager, 1704, "account.tpl.unauthorized",
                    null
                )
            else -> {
                ErrorDialogs.show(
                    childFragmentManager,
                    1601,
                    "instantiation.activation_assistance",
                    null
                )
            }
        }
    }

    override fun installEvent(activationCode: String) {
        // Marks the sync as coming from an invitation and as opened from the event list.
        val syncParams = SyncParams.isAnInvitation(true).openedFromEventList(true)

        // Popping up to nav_graph inclusively clears the whole back stack, so Back from sync
        // cannot return to the activation pages.
        NavHostFragment.findNavController(this)
            .navigate(
                SyncFragment.syncFragmentDirections(activationCode, syncParams, null),
                NavOptions.Builder()
                    .setPopUpTo(R.id.nav_graph, true)
                    .build()
            )

    }
}
