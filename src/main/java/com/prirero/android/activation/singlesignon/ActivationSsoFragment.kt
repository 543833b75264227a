/*
 * Shows the single sign-on activation page and opens the sign-on endpoint in a custom tab. The
 * presenter is created in onCreate and notified through onViewCreated only after the policy
 * container and inherited view fields are assigned. Policy checkbox toggles are forwarded to the
 * presenter. Button clicks reach the presenter only while isButtonEnabled is true. When the
 * presenter supplies an endpoint, openActivationUrl adds the app scheme as a query parameter when
 * it is absent and navigates to the custom tab destination.
 */
package com.prirero.android.activation.singlesignon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.navigation.fragment.NavHostFragment

import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement

import common.AppConfig
import core.CustomTabArgs as CustomTabBundles
import o.Logger as ErrorLogger
import o.SsoLoginContract as SsoContract
import o.SsoLoginPresenter as SsoPresenter

class ActivationSsoFragment : ActivationPageFragment(), SsoContract.View {

    private lateinit var presenter: SsoContract.Presenter

    private lateinit var prireRoPolicyContainer: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = SsoPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sso_activation, null).also {
            prireRoPolicyContainer = it.findViewById(R.id.prireRoPolicyContainer) as LinearLayout
            titleTextView = it.findViewById(R.id.title)
            descriptionTextView = it.findViewById(R.id.description)
            button = it.findViewById(R.id.button)
        }

        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        initListeners()
    }

    private fun initListeners() {
        // Clicks made while isButtonEnabled is false are dropped before reaching the presenter.
        button.setOnClickListener { if (isButtonEnabled) presenter.onButtonClicked() }
    }

    override fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>) {
        val view = createPrireRoPolicyView(legalRequirements)
        prireRoPolicyContainer.addView(view)
    }

    override fun onPolicyCheckBoxClicked() {
        presenter.onPolicyChecked()
    }

    override fun openActivationUrl(endPoint: String?) {
        if (endPoint == null) {
            ErrorLogger.log("SSO endpoint is NULL!")
            return
        }

        // Add the scheme parameter when the endpoint does not carry one
        var uri = if (!endPoint.contains("scheme=")) {
            val scheme = AppConfig.instance.scheme()
            "$endPoint${if (endPoint.contains("?")) "&" else "?"}scheme=$scheme"
        } else {
            endPoint
        }

        // The URI travels to the custom tab destination inside the bundle from bundleFor, with no
        // navigation options or navigator extras.
        NavHostFragment.findNavController(this).navigate(
                R.id.to_custom_tab,
                CustomTabBundles.bundleFor(uri),
                null,
                null
        )
    }
}
