/*
 * Builds a public-login form from the activation page's field definitions, then submits the
 * entered values and routes the outcome. start() fills the shared fields map and adds one input
 * per field. The change callbacks read that map to enable or disable the button. onButtonClicked()
 * reads the same map to collect values from the view and call activateViaPublicLogin. The lazy
 * observer either starts auto-login or shows a confirmation screen. start() must run before any
 * click: with an empty map, allFilled() returns true and an empty parameter map would be sent.
 */
package o

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import app.ActivationPagePresenter as BaseActivationPresenter
import common.Logger as AppLogger
import o.ServiceLocator as BrandingProvider

class PublicLoginPresenter private constructor(view: PublicLoginContract.View, brandingManager: BrandingManager) : BaseActivationPresenter(view, brandingManager), PublicLoginContract.Presenter {

    @JvmField
    val mView: PublicLoginContract.View = view

    constructor(view: PublicLoginContract.View) : this(view, BrandingProvider.brandingManager())

    private val activationType = findActivationPage(ActivationInfo.Type.PublicLogin.id)
    private val fields = HashMap<String, ActivationInfo.Field>()

    override fun start() {
        // Views are added in comparator order, because toMap on a list of pairs keeps insertion
        // order; the fields HashMap itself does not keep that order and is only used for lookups
        // and iteration.
        activationType.form.toList().sortedWith(FieldComparator()).toMap()
            .forEach { (key, f) ->
                fields[key] = f

                if (ActivationInfo.Field.FieldType.fromString(f.type) == ActivationInfo.Field.FieldType.Select) {
                    mView.addSpinnerInputField(key, f.values, f.label)
                } else {
                    mView.addTextInputField(
                        ActivationInfo.Field.FieldType.fromString(f.type)!!,
                        key,
                        f.label,
                        f.placeholder
                    )
                }
            }
        enableAutologin()
        if (BaseActivationPresenter.legalRequirements.isNotEmpty()) {
            mView.addPrireRoPolicies(BaseActivationPresenter.legalRequirements)
        }
        // The button starts disabled and only changes when onFieldChanged or onPoliciesChanged
        // runs updateButtonState().
        mView.disableButton()
        mView.displayTitleText(activationType.title?.localized ?: "activation.public_login_screen.title".localized)
        mView.displayDescriptionText(activationType.text?.localized ?: "activation.public_login_screen.text".localized)
        mView.displayButtonText("general.continue".localized)
    }

    override fun onButtonClicked() {
        // A click while any required field is blank does nothing at all; no error is shown.
        if (allFilled()) {
            BaseActivationPresenter.hideKeyboard()
            val publicLoginParams = HashMap<String, String>()
            fields.forEach { (key, _) ->
                publicLoginParams[key] = mView.getValueFromViewWithTag(key)
            }
            // With no endpoint nothing is sent. Each result is paired with the submitted
            // parameters so the observer can read the email and forward them.
            activationType.endpoint?.let { activationEndpoint ->
                DataModels.activationModel.activateViaPublicLogin(
                        activationEndpoint,
                        currentBrand(),
                        publicLoginParams
                    )
                    .map { Pair(publicLoginParams, it) }
                    .observe(mView.getLifecycleOwner(), resultObserver)
            }
        }
    }

    override fun onFieldChanged() {
        updateButtonState()
    }

    override fun onPoliciesChanged() {
        updateButtonState()
    }

    /**
     * A single observer instance is built on first use and reused for every submission's LiveData.
     */
    private val resultObserver by lazy {
        Observer<Pair<Map<String, String>, NetworkResult<*>>> { (publicLoginParams, networkResult) ->
            when (networkResult) {
                is NetworkResult.Success -> {
                    val response = networkResult.data as DsPublicLoginExtraResponse
                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ok, null)
                    // The query part of the returned URL is used for auto-login
                    val enabledAuth = if (response.url.isNotEmpty()) {
                        response.url.substringAfterLast("?")
                    } else {
                        ""
                    }
                    if (enabledAuth.isNotEmpty()) {
                        autologin(enabledAuth)
                    } else {
                        // A form without an "email" key passes an empty string to the confirmation
                        // screen.
                        val emailAddress = publicLoginParams["email"] ?: ""
                        val args = Bundle().apply {
                            putString("title", "activation.public_login_screen.confirmation_title".translated)
                            putString("message", "activation.public_login_screen.confirmation_text".translated)
                            putString("user_email", emailAddress)
                            putString("button_text", "activation.public_login_screen.confirmation_open_email_button".translated)
                            putString("question_text", "activation.public_login_screen.confirmation_secondary_text".translated)
                            putString("resend_text", "activation.public_login_screen.confirmation_secondary_button_title".translated)
                            putBoolean("is_public_activation", true)
                            // The cast holds because the map was created as a HashMap in
                            // onButtonClicked(), and HashMap is Serializable as putSerializable
                            // requires.
                            putSerializable("public_login_params", publicLoginParams as HashMap<String, String>)
                        }
                        mView.showActivationSuccess(args)
                    }
                }
                is NetworkResult.Error -> {
                    AppLogger.logError(networkResult.exception)
                    trackActivation(ActivationInfo.Type.PublicLogin, LoginProperty.State.Ko, null)
                    mView.showActivationError()
                }
                is NetworkResult.Loading -> {
                    // Loading only logs; the view state is left unchanged.
                    AppLogger.log("activating via public login...")
                }
            }
        }
    }

    private class FieldComparator : Comparator<Pair<String, ActivationInfo.Field>> {
        /**
         * Only the fields' natural ordering decides the order; keys are ignored, so equal fields
         * keep their relative order in the stable sort.
         */
        override fun compare(o1: Pair<String, ActivationInfo.Field>, o2: Pair<String, ActivationInfo.Field>) =
            compareValues(o1.second, o2.second)
    }

    /**
     * Optional fields are skipped, the check stops at the first blank required field, and an empty
     * map counts as filled.
     */
    private fun allFilled(): Boolean {
        fields.forEach { (formKey, fieldInfo) ->
            if (!fieldInfo.optional && mView.getValueFromViewWithTag(formKey).isBlank()) {
                return false
            }
        }
        return true
    }

    private fun updateButtonState() {
        // Both the required-field check and the policy acceptance must pass before the button is
        // enabled.
        if (allFilled() && allLegalAccepted()) {
            mView.enableButton()
        } else {
            mView.disableButton()
        }
    }
}
