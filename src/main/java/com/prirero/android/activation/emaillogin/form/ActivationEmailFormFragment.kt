/*
 * Builds an activation form at runtime and reads the entered values back by view tag. The
 * presenter is created in onCreate from the fragment arguments. It is started in onCreateView once
 * the container and the base-class views are bound. The form contract's view callbacks
 * addTextInputField and addSpinnerInputField append fields to formContainer. Each text edit
 * notifies the presenter, and clicks reach it only while isButtonEnabled is true.
 * getValueFromViewWithTag returns a field's text or spinner identifier, and showActivationSuccess
 * pushes the success page.
 */
package com.prirero.android.activation.emaillogin.form

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner

import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.models.ActivationInfo

import o.TimeCurve as EmailFormContract
import o.EmailActivationPresenter as EmailFormPresenter
import o.ActivationEditText as FormEditText

class ActivationEmailFormFragment : ActivationPageFragment(), EmailFormContract.FormView {

    companion object {
        const val EMAIL_USER_ARG = "email_user_arg"
        const val EMAIL_ACTIVATION_RESPONSE_ARG = "email_activation_response_arg"
    }

    private lateinit var presenter: EmailFormContract.Presenter

    private lateinit var formContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created here rather than in onCreateView because onCreateView calls presenter.start();
        // the arguments bundle is passed as is and may be null.
        presenter = EmailFormPresenter(arguments, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(
            R.layout.activation_form_layout,
            null
        )
        // These views are bound before presenter.start(), so any field-adding callback made during
        // start already has a container.
        formContainer = view.findViewById(R.id.formContainer)
        button = view.findViewById(R.id.button)
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)

        presenter.start()

        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times; setOnClickListener replaces the previous listener, so clicks
        // are never forwarded twice.
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }
    }

    override fun addTextInputField(
        fieldType: ActivationInfo.Field.FieldType,
        id: String,
        label: String,
        placeholder: String
    ) {
        val fieldView = createTextInputFieldWithLabel(fieldType, id, label, placeholder)
        // The created field must hold a FormEditText tagged with id; its watcher is attached
        // before the field joins the container.
        addTextInputListener(fieldView.findViewWithTag(id))
        formContainer.addView(fieldView)
    }

    private fun addTextInputListener(editText: FormEditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Fires on every edit, deletions included, so the presenter re-evaluates the form
                // per keystroke.
                presenter.onFormChanged()
            }
        })
    }

    override fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String) {
        val spinner = createSpinnerInputField(id, values, label)
        formContainer.addView(spinner)
    }

    /**
     * The lookup is limited to formContainer. An unknown tag, another view type, a missing adapter
     * or a null entry all yield "".
     */
    override fun getValueFromViewWithTag(id: String): String {
        val view = formContainer.findViewWithTag<View>(id)
        return when (view) {
            is FormEditText -> view.text.toString()
            is Spinner -> {
                val spinnerValue = activationSpinnerDataAdapters[id]
                if (spinnerValue != null) {
                    val selectedPosition = view.selectedItemPosition
                    // values is indexed by spinner position, e.g. selectedItemPosition 2 returns
                    // values[2]'s identifier, so its order must match the displayed order.
                    spinnerValue.values[selectedPosition]?.identifier ?: ""
                } else {
                    ""
                }
            }
            else -> ""
        }
    }

    override fun showActivationSuccess(bundle: Bundle) {
        showFragment(R.id.to_fragment_email_success, bundle, addToBackStack = true, clearBackStack = false)
    }
}
