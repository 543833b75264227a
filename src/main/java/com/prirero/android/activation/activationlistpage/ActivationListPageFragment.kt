/*
 * Shows one button per activation in a list and hands a tapped button's activation type and page
 * index back to the presenter. onCreate builds the presenter with this fragment as its view.
 * onCreateView then binds the layout and triggers showActivations, whose addButton callbacks build
 * the buttons. So onCreate must run before onCreateView.
 */
package com.prirero.android.activation.activationlistpage

import activation.ActivationListPageContract
import app.ActivationListPresenter as ActivationListPagePresenter
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment

class ActivationListPageFragment : ActivationPageFragment(), ActivationListPageContract.PageView {
    /**
     * Set in onCreate. It is lateinit, so onCreateView depends on onCreate having run first.
     */
    private lateinit var presenter: ActivationListPageContract.Presenter
    private lateinit var activationListButton : LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ActivationListPagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val activationView = inflater.inflate(R.layout.fragment_activation_list_page, null)

        // This must be assigned before presenter.showActivations() runs, because each addButton call
        // appends to it.
        activationListButton = activationView.findViewById(R.id.activationListButton)
        // titleTextView, descriptionTextView and tintColorStateList are inherited from
        // ActivationPageFragment.
        titleTextView = activationView.findViewById<TextView>(R.id.titleTextView)
        descriptionTextView = activationView.findViewById<TextView>(R.id.descriptionTextView)

        // The presenter fills the list by calling addButton for each activation
        presenter.showActivations()

        return activationView
    }


    /**
     * A null label shows a placeholder text instead of failing.
     */
    override fun addButton(label: String?, activationType: String, activationPageIndex: Int) {

        val button = MaterialButton(requireContext())
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val metrics = Resources.getSystem().displayMetrics
        // Converts 30 dp to pixels using the system density. For example, density 2.0 gives 60 px,
        // and 1.5 gives 45 px (toInt truncates).
        val bottomMarginInPx = (30 * metrics.density).toInt()
        params.setMargins(0, 0, 0, bottomMarginInPx)
        button.layoutParams = params
        button.setTextColor(Color.WHITE)
        button.textSize = 16f
        button.isAllCaps = false
        button.text = label ?: "NULL TITLE!"
        button.setSingleLine(true)
        // Padding is in raw pixels and is not scaled by density, unlike the margin.
        button.setPadding(16, 0, 16, 0)
        button.backgroundTintList = tintColorStateList

        addButtonListener(button, activationType, activationPageIndex)

        // Buttons are appended in call order, so the list follows the order of the presenter's
        // calls.
        activationListButton.addView(button)
    }

    private fun addButtonListener(button: Button, responseId: String, pageIndex: Int) {
        button.setOnClickListener {
            // Each lambda captures its own type and index, so every button reports its own
            // activation.
            presenter.onActivationSelected(responseId, pageIndex)
        }
    }
}
