/*
 * Presents the third-party login activation form and submits it. displayForm builds one input per
 * configured field, records each field by tag, and sets up the legal checkboxes and the button
 * state. submit reads those same tags back, checks that mandatory fields are filled and sends all
 * values to the configured endpoint. It then reacts to each loading, success or error result by
 * toggling the button and progress bar. displayForm must run before submit, because submit only
 * sees fields that displayForm stored.
 */
package app

import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.launch
import app.ActivationPagePresenter as ActivationPresenterBase
import common.AppLogger as Logger
import common.AppConfig
import o.BrandingManager
import o.DataModels
import o.EventRepository as ActivationRepository
import o.ServiceLocator
import o.ThirdPartyLoginContract as ActivationContract

/**
 * The private constructor takes the repository and branding manager directly, while views use the
 * public one below.
 */
class ThirdPartyLoginPresenter private constructor(
        override val view: ActivationContract.View,
        private val repository: ActivationRepository,
        brandingManager: BrandingManager,
) : ActivationPresenterBase(view, brandingManager), ActivationContract.Presenter {

    /**
     * Resolves the repository and branding manager from ServiceLocator, so a view only has to pass
     * itself.
     */
    constructor(view: ActivationContract.View) : this(view, ServiceLocator.eventRepository(),
            ServiceLocator.brandingManager())

    /**
     * Resolved once at construction, so displayForm and submit both read the same page
     * configuration.
     */
    private val activationType = findActivationPage(ActivationInfo.Type.ThirdPartyLogin.id)
    /**
     * Keyed by tag. As a HashMap it does not keep form order, so submit checks and flags mandatory
     * fields in hash order rather than screen order.
     */
    private val fields = HashMap<String, ActivationInfo.Field>()

    override fun displayForm() {
        // Sorts the tag-to-field pairs by the field values' own ordering; toMap keeps that order,
        // so inputs are added in sorted order.
        val orderedFields = activationType.form.toList().sortedBy { it.second }.toMap()

        orderedFields.forEach { (tag, field) ->
            fields[tag] = field

            // fromString can return null, and unknown types then fall back to a text field below.
            if (ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select) {
                view.addSpinnerInputField(tag, field.values, field.label)
            } else {
                view.addTextInputField(ActivationInfo.Field.FieldType.fromString(field.type) ?: ActivationInfo.Field.FieldType.Textfield, tag, field.placeholder)
            }
        }
        // Fills legalRequirements. While any exist, the button stays disabled until refreshButton
        // finds them all accepted.
        loadLegalRequirements()

        if (legalRequirements.isNotEmpty()) {
            view.addPrireRoPolicies(legalRequirements)
            view.disableButton()
        } else {
            view.enableButton()
        }
        view.hideProgressBar()
        // Each text falls back to a fixed localization key when the page configuration leaves it
        // null.
        view.displayTitleText(localize(activationType.title
                ?: "activation.tpl_login_screen.title"))
        view.displayDescriptionText(localize(activationType.text
                ?: "activation.tpl_login_screen.text"))
        view.displayButtonText(localize(activationType.continueLabel
                ?: "instantiation.continue_button_title"))
    }

    /**
     * Validation stops at the first blank mandatory field, so only that field gets an error and
     * old errors are not cleared. Optional blank fields are still sent as empty strings.
     */
    override fun submit() {
        fields.forEach { (tag, field) ->
            val value = view.getValueFromViewWithTag(tag)
            if (!field.optional && value.isBlank()) {
                view.showErrorOnTextInputFieldWithTag(tag,
                        localize("activation.mandatory_field_error"))
                return
            }
        }
        clearErrors()

        val params = hashMapOf<String, String>()
        fields.forEach { (tag, _) ->
            params[tag] = view.getValueFromViewWithTag(tag)
        }

        // A null or empty endpoint makes submit do nothing and show no feedback.
        activationType.endpoint?.let { endpoint ->
            if (endpoint.isNotEmpty()) {
                // The observer receives every state in turn, usually Loading and then Success or
                // Error.
                DataModels.activationModel.activateViaThirdPartyLogin(endpoint, currentBrand(), params)
                        .observe(view.getLifecycleOwner()) { result ->
                            when (result) {
                                is NetworkResult.Success -> {
                                    val activation = result.data

                                    trackActivation(ActivationInfo.Type.ThirdPartyLogin,
                                            LoginProperty.State.Ok, null)
                                    view.showButton()
                                    view.hideProgressBar()
                                    // With an empty account name, nothing is saved and no
                                    // navigation happens; only the button and progress bar are
                                    // restored.
                                    if (activation.accountName.isNotEmpty()) {
                                        ServiceLocator.applicationScope.launch {
                                            repository.saveAccount(DBAccount(activation.accountName,
                                                    DBAccount.Type.ThirdPartyClient,
                                                    AppConfig.instance.deviceId(),
                                                    endpoint, params))
                                            val url = activation.url ?: ""
                                            if (url.isNotEmpty()) {
                                                handleUrlParams(url.substringAfter("?"))
                                            }
                                            val invitations = activation.invitations
                                            // Exactly one invitation installs its event directly.
                                            // Null, zero or several invitations open the event
                                            // list instead.
                                            if (invitations?.size == 1) {
                                                view.installEvent(invitations[0].actcode)
                                            } else {
                                                view.showEventListFragment(activation.accountName)
                                            }
                                        }
                                    }
                                }
                                is NetworkResult.Error -> {
                                    Logger.error("thirdParty activation failed with: ${result.exception}")
                                    val errorCode = result.httpCode

                                    if (errorCode != null) {
                                        // unauthorized responses are tracked with their own code
                                        val backend = if (errorCode == 401) 1704 else 1703
                                        trackActivation(ActivationInfo.Type.ThirdPartyLogin,
                                                LoginProperty.State.Ko, backend)
                                        view.showBackEndErrorDialog(errorCode, null)
                                    } else {
                                        trackActivation(ActivationInfo.Type.ThirdPartyLogin,
                                                LoginProperty.State.Ko, null)
                                    }

                                    view.showButton()
                                    view.hideProgressBar()
                                }
                                is NetworkResult.Loading -> {
                                    // Hides the button while the request runs. Success and Error
                                    // show it again.
                                    Logger.info("loading thirdParty activation...")
                                    view.hideButton()
                                    view.showProgressBar()
                                }
                            }
                        }
            }
        }
    }

    /** Takes the error messages off every field of the form. */
    private fun clearErrors() = fields.keys.forEach { view.clearErrorOnTextInputFieldWithId(it) }

    /**
     * Called as legal checkboxes change, so the button follows the acceptance state.
     */
    override fun refreshButton() {
        if (allLegalAccepted()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }
}
