/*
 * Builds an activation form at runtime and relays user input between the form's views and a
 * presenter. The presenter is created in onCreate and started in onCreateView once the containers
 * and inherited view fields are assigned. The add methods put text fields, spinners and policy
 * views into those containers. Each field edit and policy toggle is reported back to the
 * presenter. The presenter then reads values by tag, marks field errors, or ends in an error
 * dialog or a navigation to the success page.
 */
package com.prirero.android.activation.publiclogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner

import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

import o.BackEndErrorDialogs as DialogHelper
import o.ActivationEditText as FormEditText
import o.PublicLoginContract
import o.PublicLoginPresenter

open class ActivationPublicLoginFragment : ActivationPageFragment(), PublicLoginContract.View {

    private lateinit var presenter: PublicLoginContract.Presenter

    private lateinit var formContainer: LinearLayout
    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = PublicLoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_public_activation, null)

        // These lookups come before presenter.start() so that any add call made while it starts
        // finds the containers already initialized.
        formContainer = view.findViewById(R.id.formContainer)
        prireRoPolicyContainer = view.findViewById(R.id.prireRoPolicyContainer)
        // button, titleTextView and descriptionTextView are not declared here, so they come from
        // the inherited page fragment.
        button = view.findViewById(R.id.button)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)

        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        // setOnClickListener replaces any earlier listener, so calling this on each start does not
        // stack duplicate handlers.
        initListeners()
    }

    private fun initListeners() {
        // Clicks made while isButtonEnabled is false are ignored and never reach the presenter.
        button.setOnClickListener { if (isButtonEnabled) presenter.onButtonClicked() }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPoliciesChanged()
    }

    override fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, label: String, placeholder: String) {
        val view = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        // This relies on createTextInputFieldWithLabel tagging the edit text with the same id that
        // getValueFromViewWithTag and the error methods later look up.
        val formEditText = view.findViewWithTag<FormEditText>(id)

        addTextInputListener(formEditText)

        formContainer.addView(view)
    }

    private fun addTextInputListener(editText: FormEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            // This fires on every edit, so the presenter can re-check the form on each keystroke.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                presenter.onFieldChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val view = createSpinnerInputField(id, values, label)
        formContainer.addView(view)
    }

    /**
     * The value depends on the view type found under the tag. An edit text gives its text. A
     * spinner gives the identifier of the adapter value at the selected position, so position 2
     * returns values[2].identifier. A missing view, missing adapter or null identifier all fall
     * through to an empty string.
     */
    override fun getValueFromViewWithTag(id: String): String {
        val view = formContainer.findViewWithTag<View>(id)

        if (view is FormEditText) {
            return view.text.toString()
        } else if (view is Spinner) {
            // Spinners report the identifier of the selected value
            val adapter = activationSpinnerDataAdapters[id]
            adapter?.values?.get(view.selectedItemPosition)?.identifier?.let { return it }
        }

        return ""
    }

    open fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String) {
        // If no TextInputLayout carries this tag, the safe calls make the method do nothing.
        val textInputLayout = formContainer.findViewWithTag<TextInputLayout>(id)
        textInputLayout?.isErrorEnabled = true
        textInputLayout?.error = errorMessage
    }

    open fun clearErrorOnTextInputFieldWithId(id: String) {
        val textInputLayout = formContainer.findViewWithTag<TextInputLayout>(id)
        textInputLayout?.isErrorEnabled = false
        // Error display is switched off and the message is blanked, which undoes
        // showErrorOnTextInputFieldWithTag for the same tag.
        textInputLayout?.error = ""
    }

    override fun showActivationError() {
        DialogHelper.show(childFragmentManager, 1601,
                                "instantiation.activation_assistance", null)
    }

    override fun showActivationSuccess(bundle: Bundle) {
        // The bundle built by the presenter is passed unchanged as the arguments of the success
        // destination.
        showFragment(R.id.to_fragment_email_success, bundle, true, false)
    }
}
