/*
 * Full-screen dialog fragment that acts as the view half of a presenter pair. onCreateView binds
 * the list, web view and toolbar and builds the presenter, and onViewCreated wires the close
 * button before asking the presenter to load. The presenter then drives the screen back through
 * the contract callbacks: it fills the adapter, sets the title and swaps between the list and the
 * HTML detail. Both the toolbar close icon and the system back key go to the presenter, and the
 * dialog closes only when the presenter calls dismissView. onStart and onStop each send an
 * analytics event unless the active event's user has doNotTrack set.
 */
package com.prirero.android.attributions

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import o.EventSession as ActiveEventHolder
import o.ComponentLicense
import androidx.core.content.ContextCompat as DrawableLoader
import androidx.core.graphics.drawable.DrawableCompat
import o.LicenseAdapter
import o.LicenseEntry
import o.OpenSourceContract
import o.OpenSourcePresenter
import o.App as PrireRoApplication
import common.AnalyticsEvent as TrackEvent
import o.TrackEventImpl
import o.AnalyticsRouter as Tracker

/**
 * Shows open source component attributions in a dialog to the user.
 */
class OpenSourceDialog : DialogFragment(), OpenSourceContract.View {

    /**
     * Read when the fragment is constructed, so App.instance must already be set by then.
     */
    private val prireRoApplication: PrireRoApplication = PrireRoApplication.instance

    /**
     * Assigned in onCreateView; the toolbar listener and FullScreenDialog.onBackPressed read it
     * and must not run before that.
     */
    private lateinit var presenter: OpenSourceContract.Presenter
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var policyWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreenDialog()
    }

    private fun setFullScreenDialog() {
        // Called in onCreate because the style must be set before onCreateDialog builds the dialog
        // with this theme.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A custom Dialog subclass, so the back key is routed to the presenter instead of closing
        // the dialog directly.
        val dialog = FullScreenDialog(this, requireActivity(), theme)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.open_source_dialog, container, false)
        recyclerView = view.findViewById(R.id.policiesList)
        policyWebView = view.findViewById(R.id.policyWebView)
        // Works because DialogFragment creates the dialog before onCreateView; if dialog were
        // null, the safe calls would skip the animation.
        initAnimations()
        initToolbar(view)

        // A new presenter is built each time the view is inflated, and it holds this fragment as
        // its view.
        presenter = OpenSourcePresenter(prireRoApplication, this)
        return view
    }

    private fun initAnimations() {
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    private fun initToolbar(view: View) {
        toolbar = view.findViewById(R.id.toolbar)
        val closeDrawable = DrawableLoader.getDrawable(requireContext(), R.drawable.close)
        toolbar.navigationIcon = closeDrawable
        themeToolbar(closeDrawable)
    }

    private fun themeToolbar(closeDrawable: Drawable?) {
        // The toolbar is styled from the "navigation_bar" section of the loaded theme's default
        // entry.
        val theme = ThemeHelper.sharedInstance().themeOrLoad().getDefault()
        Themer.applyToolbar("navigation_bar", toolbar, theme)

        val navigatioBarJson = theme.path("navigation_bar")
        val toolbarTextColor = navigatioBarJson.path("title")
                .path("font_color").asText()
        // Color.WHITE is passed as the fallback for the title font color, and the same color tints
        // the close icon and the title.
        val toolbarTextColorHex = ThemeHelper.sharedInstance().parseColorOr(toolbarTextColor, Color.WHITE)
        DrawableCompat.setTint(closeDrawable!!, toolbarTextColorHex)
        toolbar.setTitleTextColor(toolbarTextColorHex)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initListeners()
        // Called after the listeners are set, so the presenter's callbacks find every view already
        // bound.
        presenter.load()
    }

    private fun initListeners() {
        toolbar.setNavigationOnClickListener { presenter.onBackClicked() }
    }

    override fun onStart() {
        super.onStart()
        trackEventStart()
    }

    override fun onStop() {
        super.onStop()
        trackEventStop()
    }

    private fun trackEventStart() {
        val tracker = Tracker.getInstance()
        val trackEvent: TrackEvent = TrackEventImpl()
        if (Tracker.isValid(trackEvent)) {
            // A null active event counts as tracking allowed; only a user with doNotTrack set
            // stops the event.
            val notTrack = ActiveEventHolder.getInstance().activeEvent != null &&
                    ActiveEventHolder.getInstance().activeEvent!!.user.doNotTrack
            if (!notTrack) {
                tracker.track(trackEvent)
            }
        }
    }

    private fun trackEventStop() {
        val tracker = Tracker.getInstance()
        val trackEvent: TrackEvent = TrackEventImpl()
        if (Tracker.isValid(trackEvent)) {
            // Same check as trackEventStart: the stop event is dropped only when the active user
            // opted out.
            val notTrack = ActiveEventHolder.getInstance().activeEvent != null &&
                    ActiveEventHolder.getInstance().activeEvent!!.user.doNotTrack
            if (!notTrack) {
                tracker.track(trackEvent)
            }
        }
    }

    override fun dismissView() {
        dismiss()
    }

    override fun initAdapter(componentLicenses: List<ComponentLicense>) {
        // Item taps are forwarded to the presenter, which decides what detail to show.
        val adapter = LicenseAdapter(componentLicenses,
                object : LicenseAdapter.OnItemClickListener {
                    override fun onItemClick(item: LicenseEntry) {
                        presenter.onItemClicked(item)
                    }
                })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
    }

    override fun displayToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun displayFossList() {
        recyclerView.visibility = View.VISIBLE
    }

    override fun hideFossList() {
        // INVISIBLE keeps the list's layout space, while the detail web view uses GONE.
        recyclerView.visibility = View.INVISIBLE
    }

    override fun displayFossDetail(htmlContent: String) {
        policyWebView.visibility = View.VISIBLE
        // The HTML string is rendered with no base URL, so it is loaded as UTF-8 inline content.
        policyWebView.loadDataWithBaseURL(null, htmlContent, "text/html; charset=utf-8", "utf-8", null)

    }

    override fun hideFossDetail() {
        policyWebView.visibility = View.GONE
    }

    private class FullScreenDialog(private val owner: OpenSourceDialog, activity: FragmentActivity, theme: Int) :
            Dialog(activity, theme) {

        /**
         * super is not called, so the back key never closes the dialog by itself; the presenter
         * decides what to do.
         */
        override fun onBackPressed() {
            owner.presenter.onBackPressed()
        }
    }

}
