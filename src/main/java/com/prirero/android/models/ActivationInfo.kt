package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The login configuration of the app: the activation pages the welcome screen offers, the footers,
 * the public-app settings and the texts (i18n) the pages' keys are translated with. Read from JSON
 * by the app's ObjectMapper (snake_case names).
 */
class ActivationInfo(
    val pages: List<ActivationType>,
    val i18n: Map<String, Any>? = null,
    val universalAppMode: Boolean = false,
    val publicApp: Boolean = false,
    val publicAppUrl: String? = null,
    val leftFooter: Footer = Footer(),
    val rightFooter: Footer = Footer(),
    val showFoss: Boolean = false
) {
    /** The kinds of activation page, by the id a page's "type" names. */
    enum class Type(val id: String) {
        Standard("standard"),
        StandardPlus("standard_plus"),
        AccountLogin("account_login"),
        PublicLogin("public_login"),
        ThirdPartyLogin("third_party_login"),
        Sso("sso"),
        PublicApp("public_app")
    }

    /** One activation page: its type, endpoint, form and the translation keys of its texts (null: the screen's default key). */
    class ActivationType(
        val type: String = "",
        val endpoint: String? = null,
        val requireLegalConsent: Boolean = false,
        val paxField: String? = null,
        val form: Map<String, Field> = emptyMap(),
        val title: String? = null,
        val text: String? = null,
        val hint: String? = null,
        val placeholder: String? = null,
        val continueLabel: String? = null,
        val activationListTitle: String? = null,
        val activationButtonTitle: String? = null,
        val loginButtonTitle: String? = null,
        val magicLinkTitle: String? = null,
        val manualLogin: String? = null,
        val emailPlaceholder: String? = null,
        val emailDescription: String? = null,
        val passwordPlaceholder: String? = null,
        val passwordLabel: String? = null,
        val confirmPasswordLabel: String? = null,
        val hintPasswordKey: String? = null,
        val signUpButtonTitle: String? = null,
        val forgottenPasswordLabel: String? = null,
        val accountLoginWrongPassword: String? = null,
        val emailFormCreateTitle: String? = null,
        val emailFormUpdateTitle: String? = null,
        val emailResendDialogTitle: String? = null,
        val emailResendDialogMessage: String? = null,
        val confirmationTitle: String? = null,
        val confirmationText: String? = null,
        val confirmationSecondaryText: String? = null,
        val confirmationSecondaryButtonTitle: String? = null,
        val confirmationOpenEmailButton: String? = null,
        val signUpConfirmationTitle: String? = null,
        val signUpConfirmationText: String? = null,
        val signUpConfirmationSecondaryText: String? = null,
        val signUpConfirmationSecondaryButtonTitle: String? = null,
        val signUpConfirmationOpenEmailButton: String? = null,
        val passwordResetConfirmationTitle: String? = null,
        val passwordResetConfirmationText: String? = null,
        val passwordResetConfirmationSecondaryText: String? = null,
        val passwordResetConfirmationSecondaryButtonTitle: String? = null,
        val passwordResetConfirmationOpenEmailButton: String? = null
    )

    /** A form field of a page; fields are shown in the order of their position. */
    class Field(
        val type: String = "",
        val label: String = "",
        val placeholder: String = "",
        val optional: Boolean = false,
        val position: Int = 0,
        val values: List<Value> = emptyList()
    ) : Comparable<Field>, java.io.Serializable {
        override fun compareTo(other: Field): Int = position.compareTo(other.position)

        /** The input kinds of a field, by the name its "type" gives. */
        enum class FieldType(val id: String) {
            Textfield("textfield"),
            Email("email"),
            Number("number"),
            Password("password"),
            Select("select");

            companion object {
                /** The kind named [type], or null for an unknown name. */
                @JvmStatic
                fun fromString(type: String?): FieldType? = values().firstOrNull { it.id.equals(type, ignoreCase = true) }
            }
        }
    }

    /** One choice of a select field: the value sent and the text shown. */
    class Value(val value: String = "", val text: String = "") : java.io.Serializable {
        /** What a form sends for this choice (the forms read it by this name). */
        val identifier: String @com.fasterxml.jackson.annotation.JsonIgnore get() = value
    }

    /** A footer link of the welcome screen: a web page or an e-mail to write. */
    class Footer(
        val type: FooterType? = null,
        val title: String? = null,
        val url: String? = null,
        val email: String? = null,
        val subject: String? = null,
        val body: String? = null
    ) {
        enum class FooterType { @JsonProperty("url") Url, @JsonProperty("email") Email }
    }
}
