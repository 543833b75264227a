/*
 * Acts as the base screen of the activation flow and as the view side of an ActivationPresenter,
 * which drives it through ActivationContract.View calls: texts, button state and colour, progress,
 * dialogs and navigation. Subclasses supply the title, description, button and progress bar views
 * and build their input fields with the protected helpers, and spinner adapters are kept by tag.
 * The presenter is created and started in onCreate, detached in onDestroyView, and rebuilt in
 * onStart once the view returns. While the screen is started it hides the keyboard, pans instead
 * of resizing, and locks phones to portrait; onStop undoes all three.
 */
package com.prirero.android.activation.activationpage

import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.navdoc.WebViewNavDoc
import java.io.Serializable
import o.ActivationContract
import o.ActivationEditText
import o.ActivationPresenter
import o.ActivationSpinnerAdapter
import androidx.core.content.ContextCompat as ActivityStarter
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import o.BackEndErrorDialogs
import common.DeviceInfo
import o.KeyboardUtils
import o.Logger
import o.ServiceLocator
import o.SyncDialogClickListener
import com.prirero.android.fragments.sync.data.SyncParams

open class ActivationPageFragment : CoreFragment(),
    ActivationContract.View,
    PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * Not assigned in this class; like the three views below it must be set before the presenter
     * calls a display method that touches it, or the lateinit access throws.
     */
    protected lateinit var progressBar: ProgressBar
    protected lateinit var titleTextView: TextView
    protected lateinit var descriptionTextView: TextView
    protected lateinit var button: MaterialButton
    /**
     * Enabled state maps to buttonBackgroundColor and every other state to deprecatedMarketing3;
     * rebuilt by setButtonColor.
     */
    lateinit var tintColorStateList: ColorStateList
    var buttonBackgroundColor: Int = 0
    /**
     * Only stored here; nothing in this class applies it to the button text.
     */
    var buttonFontTextColor: Int = 0
    /**
     * Window soft input mode captured in onStart before this screen overrides it, written back in
     * onStop.
     */
    private var currentSoftInputMode: Int = 0

    private lateinit var presenter: ActivationContract.Presenter
    /**
     * Set in onDestroyView so the next onStart knows the presenter must be replaced.
     */
    private var isPresenterDetached = false

    var isButtonEnabled = false
        protected set

    /**
     * Keyed by the spinner's tag; building a second spinner with the same tag replaces the earlier
     * adapter entry.
     */
    protected var activationSpinnerDataAdapters = hashMapOf<String, ActivationSpinnerAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buttonBackgroundColor = ActivityStarter.getColor(requireContext(), R.color.deprecatedPrimary1)
        buttonFontTextColor = ActivityStarter.getColor(requireContext(), android.R.color.white)
        // Android picks the first state set that matches, and the empty set matches everything, so
        // it must come last; a disabled button therefore gets the second colour.
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(buttonBackgroundColor,
            ActivityStarter.getColor(requireContext(), R.color.deprecatedMarketing3))
        tintColorStateList = ColorStateList(states, colors)
        // The dialog listener below reads the presenter property only when clicked, so it reaches
        // whichever presenter is current, including one rebuilt in onStart.
        presenter = ActivationPresenter(this)
        presenter.start()
        // A policy dialog restored with this recreated screen gets its listener again.
        (childFragmentManager.findFragmentByTag("event_policy_dialog") as EventPolicyDialog?)?.let { dialog ->
            dialog.setPolicyDialogListener { presenter.onPolicyAccepted(dialog.requireArguments().getString("activation_code")!!) }
        }
    }

    override fun onStart() {
        super.onStart()
        // A view recreated after onDestroyView needs a fresh presenter bound to it.
        if (isPresenterDetached) {
            isPresenterDetached = false
            presenter = ActivationPresenter(this)
            presenter.start()
        }
        // Consume touches so they don't reach the views below
        view?.isClickable = true

        // Saving must come before setting, otherwise the mode recorded would be this screen's own
        // and onStop could not give back the earlier one.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        enableLockScreenInPortrait()
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        // Falls back to 0 when there is no activity or window.
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard does open.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    open fun enableLockScreenInPortrait() {
        // Tablets keep whatever orientation they have; only other devices are forced to portrait.
        if (!DeviceInfo.isTablet()) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard before the screen goes away, since onStart only asked for it to be
        // hidden on entry.
        KeyboardUtils.hide(requireContext(), view)
        disableLockScreenInPortrait()
        restoreSoftInputMode(activity as PrireRoActivity)
    }

    private fun restoreSoftInputMode(activity: PrireRoActivity?) {
        activity?.window?.setSoftInputMode(currentSoftInputMode)
    }

    open fun disableLockScreenInPortrait() {
        if (!DeviceInfo.isTablet()) {
            // Sets UNSPECIFIED rather than the orientation in use before onStart, so a previously
            // requested orientation is not brought back.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    //region UI functions
    override fun displayTitleText(title: String) {
        titleTextView.text = title
    }

    override fun displayDescriptionText(description: String) {
        descriptionTextView.text = description
    }

    override fun displayButtonText(text: String) {
        button.text = text
        // Keeps the spoken label for accessibility services equal to the visible text.
        button.contentDescription = text
    }

    override fun enableButton() {
        // Mirrors button.isEnabled so callers can read the state from the fragment.
        isButtonEnabled = true
        button.isEnabled = true
        // Reassigning the tint list lets a colour set by setButtonColor after the button was built
        // take effect; the enabled flag then selects which colour shows.
        button.backgroundTintList = tintColorStateList
    }

    override fun disableButton() {
        isButtonEnabled = false
        button.isEnabled = false
        button.backgroundTintList = tintColorStateList
    }

    override fun showButton() {
        button.visibility = View.VISIBLE
    }

    override fun hideButton() {
        button.visibility = View.GONE
    }

    /**
     * The new tint list reaches the button only on the next enableButton or disableButton call.
     */
    override fun setButtonColor(buttonColor: Int) {
        buttonBackgroundColor = buttonColor
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(buttonColor,
            ActivityStarter.getColor(requireContext(), R.color.deprecatedMarketing3)
        )
        tintColorStateList = ColorStateList(states, colors)
    }

    override fun setButtonFontColor(buttonFontColor: Int){
        buttonFontTextColor = buttonFontColor
    }

    override fun showProgressBar() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    protected fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        // This fragment is passed as the checkbox listener, so policy checkbox clicks arrive at
        // onPolicyCheckBoxClicked.
        return PrireRoPolicyCreator(requireActivity(), this).createPrireRoPolicyView(legalRequirements)
    }

    protected fun createTextInputFieldWithLabel(fieldType: ActivationInfo.Field.FieldType, tag: String, label: String, placeholder: String): LinearLayout {
        val linearLayout = LinearLayout(requireActivity())
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.LEFT

        // A blank label adds no label view, leaving the field alone in the column.
        if (!label.isBlank()) {
            linearLayout.addView(createTextLabel(label))
        }
        linearLayout.addView(createTextInputField(fieldType, tag, placeholder))
        return linearLayout
    }

    protected fun createTextInputField(fieldType: ActivationInfo.Field.FieldType, tag: String, placeholder: String): TextInputLayout {
        val textInputLayout = TextInputLayout(requireContext())
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        // Margins are dp values scaled by the system display density: at density 2.0 the 30 dp
        // sides become 60 px and the 2 dp top becomes 4 px.
        params.setMargins(
            (30 * Resources.getSystem().displayMetrics.density).toInt(),
            (2 * Resources.getSystem().displayMetrics.density).toInt(),
            (30 * Resources.getSystem().displayMetrics.density).toInt(), 0
        )
        textInputLayout.layoutParams = params
        // The placeholder passes through the translator before being shown as the floating hint.
        textInputLayout.hint = ServiceLocator.translator().translate(placeholder)

        val editText = ActivationEditText(textInputLayout.context)
        textInputLayout.addView(editText)
        // A generated id gives each field a distinct id; the tag carries the key the caller passed
        // in.
        editText.id = View.generateViewId()
        editText.tag = tag
        editText.isSingleLine = true
        editText.maxLines = 1
        editText.setTextColor(Color.parseColor("#FF4A4A4A"))
        editText.setHintTextColor(Color.parseColor("#FF9B9B9B"))
        // Number gets digits only and Password masked text; Textfield and Email both get the
        // email-address text variation, and any other type keeps the default input type and only
        // logs a warning.
        when (fieldType) {
            ActivationInfo.Field.FieldType.Textfield -> {
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            ActivationInfo.Field.FieldType.Number -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            ActivationInfo.Field.FieldType.Password -> {
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            ActivationInfo.Field.FieldType.Email -> {
                editText.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
            else -> {
                Logger.warn("Unknown field type")
            }
        }
        return textInputLayout
    }

    protected fun createSpinnerInputField(tag: String, values: List<ActivationInfo.Value>, label: String): View {
        val container = LinearLayout(requireActivity())
        container.orientation = LinearLayout.VERTICAL
        if (!label.isNullOrBlank()) {
            container.addView(createTextLabel(label))
        }
        val spinner = Spinner(requireActivity())
        // The id is derived from the tag, so the same tag yields the same id each time the spinner
        // is built.
        spinner.id = tag.hashCode()
        spinner.tag = tag
        val adapter = ActivationSpinnerAdapter(requireActivity(), values)
        activationSpinnerDataAdapters[tag] = adapter
        spinner.adapter = adapter

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        // With a label, the spinner sits 15 dp under it with 30 dp on both sides; without one it
        // gets a 50 dp top margin, 30 dp on the left and none on the right.
        if (!label.isNullOrBlank()) {
            params.setMargins(
                (30 * Resources.getSystem().displayMetrics.density).toInt(),
                (15 * Resources.getSystem().displayMetrics.density).toInt(),
                (30 * Resources.getSystem().displayMetrics.density).toInt(), 0
            )
        } else {
            params.setMargins(
                (30 * Resources.getSystem().displayMetrics.density).toInt(),
                (50 * Resources.getSystem().displayMetrics.density).toInt(), 0, 0
            )
        }
        spinner.layoutParams = params
        container.addView(spinner)

        return container
    }

    private fun createTextLabel(labelText: String): TextView {
        val label = TextView(requireActivity())
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        // Labels are inset 35 dp on both sides and 20 dp from the top, so they sit 5 dp further in
        // than the 30 dp fields.
        params.setMargins(
            (35 * Resources.getSystem().displayMetrics.density).toInt(),
            (20 * Resources.getSystem().displayMetrics.density).toInt(),
            (35 * Resources.getSystem().displayMetrics.density).toInt(),
            (0 * Resources.getSystem().displayMetrics.density).toInt()
        )
        label.layoutParams = params
        label.setTextColor(ActivityStarter.getColor(requireActivity(), R.color.deprecated_Text_title))
        label.text = labelText
        return label
    }

    //endregion

    //region View Navigation functions
    /**
     * Navigate to a Fragment, with NavOptions
     *
     * @param id                - the destination id
     * @param bundle            - the arguments to send to the fragment
     * @param addToBackStack    - when false, the destination is popped off the back stack inclusively
     * @param clearBackStack    - pops everything up to and including the navigation graph
     */
    override fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean) {
        // Staying null means a plain navigate that keeps the current back stack.
        var navOptions: NavOptions? = null
        when {
            // clearBackStack is checked first and wins when both flags apply: clearBackStack=true
            // with addToBackStack=false pops the whole nav_graph, not just the destination.
            clearBackStack -> navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
            !addToBackStack -> navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
        }
        findNavController().navigate(id, bundle, navOptions, null)
    }
    //endregion

    //region UI functions
    override fun showToastMessage(message: String) {
        // Context is null once the fragment is detached, in which case the message is dropped.
        val context = context
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
    //endregion

    override fun showActivationPublicLoginFragment()  {
        findNavController().navigate(R.id.to_fragment_public_login)
    }

    override fun showActivationEmailLoginFragment()  {
        findNavController().navigate(R.id.to_fragment_email_login)
    }

    override fun showActivationThirdPartyLoginFragment()  {
        findNavController().navigate(R.id.to_fragment_third_party)
    }

    override fun showActivationSsoFragment()  {
        findNavController().navigate(R.id.to_fragment_sso)
    }

    override fun showActivationEventLoginFragment()  {
        findNavController().navigate(R.id.to_fragment_event_login)
    }

    override fun showActivationAccountLoginLandingFragment()  {
        findNavController().navigate(R.id.to_fragment_account_login_landing)
    }

    override fun showActivationUniversalLoginFragment()  {
        findNavController().navigate(R.id.to_fragment_universal_login)
    }

    override fun showActivationWithScanFragment()  {
        // The scan destination receives an empty WebViewNavDoc under "nav_doc".
        val webViewNavDoc = WebViewNavDoc()
        val bundle = Bundle()
        bundle.putSerializable("nav_doc", webViewNavDoc)
        findNavController().navigate(R.id.to_fragment_activation_scan, bundle)
    }

    override fun showActivationListPageFragment() {
        findNavController().navigate(R.id.to_fragment_activation_list)
    }

    override fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>) {
        // The activation code is both captured in this callback and stored in the arguments, so a
        // dialog restored after recreation can be rewired in onCreate.
        val fragment = EventPolicyDialog.newInstance {
            presenter.onPolicyAccepted(activationCode)
        }
        val bundle = Bundle()
        // Stored as Serializable because the bundle has no typed setter for this list.
        bundle.putSerializable("legal_requirements", legalRequirements as Serializable)
        bundle.putString("activation_code", activationCode)
        fragment.arguments = bundle
        fragment.show(childFragmentManager, "event_policy_dialog")
    }

    override fun showEventListFragment(email: String) {
        val action = EventListFragment.eventListDirection(false)
        // The email travels to the event list under "new_account".
        action.arguments.putString("new_account", email)
        // Popping up to nav_graph inclusively removes the activation screens, so back does not
        // return to them.
        findNavController().navigate(
            action.actionId,
            action.arguments,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    override fun showDialog(title: String, message: String, positiveButtonLabel: String, negativeButtonLabel: String, additionalArg: Any?) {
        val builder = AlertDialogBuilder(requireActivity()).apply {
            this.setTitle(title)
            this.setMessage(message)
            // An empty label leaves that button out of the dialog entirely.
            if (positiveButtonLabel.isNotEmpty()) {
                // A dialog about an event's code (additionalArg) syncs that event again.
                val listener = (additionalArg as? String)?.let { SyncDialogClickListener(requireActivity() as PrireRoActivity, it, SyncParams.openedFromEventList(false)) }
                // When additionalArg is null or not a String, the positive button gets the
                // fallback listener instead of a sync listener.
                this.setPositiveButton(positiveButtonLabel, listener ?: DialogInterface.OnClickListener { _, _ -> presenter })
            }
            if (negativeButtonLabel.isNotEmpty()) {
                this.setNegativeButton(negativeButtonLabel) { _, _ -> presenter }
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun showNoInternetDialog() {
        val fragment = NoInternetDialog()
        fragment.show(childFragmentManager, "no_internet_dialog")
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // A missing i18nKey falls back to the general operation-failed key.
        BackEndErrorDialogs.show(
            childFragmentManager,
            errorCode,
            i18nKey ?: "general.operation_failed",
            null
        )
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        // The view's lifecycle, not the fragment's, so observers tied to it stop when the view is
        // destroyed.
        return viewLifecycleOwner
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The presenter is released with the view; the flag makes the next onStart create and
        // start a fresh one.
        presenter.detach()
        isPresenterDetached = true
        // The guard avoids the lateinit exception when a subclass never assigned the button;
        // clearing the listener drops the handler held by the destroyed view.
        if (::button.isInitialized) button.setOnClickListener(null)
    }

    override fun onPolicyCheckBoxClicked(){
    }
}
