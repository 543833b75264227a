/*
 * Shows a landing page with two ways into account login and hands every decision to a presenter.
 * The presenter is created in onCreate, so it already exists when onCreateView binds the views and
 * calls presenter.onViewCreated(). Listeners attached in onStart pass clicks to the presenter. The
 * presenter then calls back into displayLoginManuallyText or one of the show methods, and those
 * navigate through the base class's showFragment.
 */
package com.prirero.android.activation.accountlogin.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment

import app.AccountLoginContract as LandingContract
import app.AccountLoginPresenter as LandingPresenter

class ActivationAccountLoginLandingFragment : ActivationPageFragment(), LandingContract.View {

    private lateinit var loginManuallyTextView: TextView

    private lateinit var presenter: LandingContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must happen before onCreateView, which calls presenter.onViewCreated(); using the
        // lateinit field earlier would throw.
        presenter = LandingPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The container argument is not used; the view is inflated without a parent.
        val view = inflater.inflate(R.layout.fragment_account_landing, null)

        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        loginManuallyTextView = view.findViewById(R.id.loginManually)
        button = view.findViewById(R.id.button)

        // Runs only after all four views are bound, because the presenter may call back into
        // displayLoginManuallyText, which writes to loginManuallyTextView.
        presenter.onViewCreated()

        return view
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; setOnClickListener replaces any previous listener, so repeated
        // start and stop cycles never stack handlers.
        initListeners()
    }

    private fun initListeners() {
        // The main button leads to the email path, and the "login manually" text leads to the
        // account login path.
        button.setOnClickListener {
            presenter.onEmailClicked()
        }

        loginManuallyTextView.setOnClickListener {
            presenter.onAccountLoginClicked()
        }
    }

    override fun displayLoginManuallyText(text: String) {
        loginManuallyTextView.text = text
    }

    override fun showActivationEmailFragment(bundle: Bundle) {
        // Passes the bundle built by the presenter on to the email login destination without
        // changing it.
        showFragment(R.id.to_fragment_email_login,
                                                       bundle,
                                                       true,
                                                       false)
    }

    override fun showActivationAccountLoginFragment() {
        showFragment(R.id.to_fragment_account_login,
                                                       null,
                                                       true,
                                                       false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener so the view being torn down no longer holds a lambda that reaches
        // this fragment and its presenter.
        loginManuallyTextView.setOnClickListener(null)
    }
}
