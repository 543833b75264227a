/*
 * Collects a branding value from one text input on an activation page, and shows an image, hint
 * and description when the presenter asks for them. The presenter is created in onCreate, and
 * onCreateView binds the views and then calls presenter.onViewCreated. onStart attaches a click
 * listener and a text watcher; these pass enabled-button clicks and every edit of the input to the
 * presenter. The active watcher is kept in brandingTextWatcher so that repeated starts replace it
 * instead of stacking new ones.
 */
package com.prirero.android.activation.universallogin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.helpers.ThemeHelper

import app.BrandingContract as UniversalLoginContract
import app.BrandingPresenter as UniversalLoginPresenter

class ActivationUniversalLoginFragment : ActivationPageFragment(), UniversalLoginContract.View {

    private lateinit var imageView: ImageView
    private lateinit var brandingTextInput: TextInputLayout
    private lateinit var brandingDescriptionTextView: TextView
    private lateinit var presenter: UniversalLoginContract.Presenter
    /**
     * Holds the watcher currently attached to the input, or null before the first onStart.
     */
    private var brandingTextWatcher: TextWatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(
            R.layout.fragment_universal_activation, null)

        imageView = view.findViewById(R.id.image)
        brandingTextInput = view.findViewById(R.id.brandingTextInput)
        brandingDescriptionTextView = view.findViewById(R.id.brandingDescriptionTextView)
        button = view.findViewById(R.id.button)
        progressBar = view.findViewById(R.id.progressBar)

        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        button.setOnClickListener {
            // Clicks are ignored while the base class flag is false.
            if (isButtonEnabled) {
                presenter.onButtonClicked()
            }
        }

        val watcher = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) { }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) { }

            // Fires on every change, including changes made in code, and passes the whole current
            // text rather than just the changed part.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val brandingData = charSequence.toString()
                presenter.onBrandingInputChanged(brandingData)
            }
        }
        // onStart can run several times for one view. Without removing the old watcher, each
        // restart would add another one, and the presenter would get duplicate calls per
        // keystroke.
        brandingTextWatcher?.let { brandingTextInput.editText?.removeTextChangedListener(it) }
        brandingTextWatcher = watcher
        brandingTextInput.editText?.addTextChangedListener(watcher)
    }

    override fun displayImage() {
        // Sets the bundled image first, then asks ThemeHelper to load the "splash" image into the
        // same view.
        imageView.setImageDrawable(resources.getDrawable(R.drawable.ic_activation_image, null))
        val themeHelper: ThemeHelper = ThemeHelper.sharedInstance()
        themeHelper.loadImage(
            "splash", null, imageView,
            null, null
        )
    }

    override fun displayBrandingInputHint(brandingHint : String) {
        brandingTextInput.setHint(brandingHint)
    }

    override fun displayBrandingDescription(description: String) {
        brandingDescriptionTextView.setText(description)
    }

    override fun getBrandingInputValue(): String {
        // Reads the input's text directly, independent of what the watcher last reported.
        return brandingTextInput.editText?.text.toString()
    }


    /**
     * Runs before onCreateView, so the presenter exists when onViewCreated is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = UniversalLoginPresenter(this)
    }
}
