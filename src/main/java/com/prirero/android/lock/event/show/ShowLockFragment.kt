/*
 * Shows a full-screen lock dialog over the active event that the user cannot cancel. Password and
 * fingerprint unlocking go through a presenter, which calls back into this fragment as its
 * LockView. onCreate builds the presenter, and onCreateView binds the views, blurs the background,
 * fills in translated texts and sets the soft input mode. onStart keeps the host's action bar
 * hidden and dismisses a fixed set of dialogs by tag, and onResume replays the entry animation and
 * asks the presenter for remaining attempts and fingerprint setup. The presenter ends the lock
 * through hideView, which restores the activity's soft input mode and status bar colour before
 * dismissing.
 */
package com.prirero.android.lock.event.show

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.event.fingerprint.FingerprintDialog
import com.prirero.android.lock.event.view.LockBottomSheet

import app.FrostedBlurTransformation as BlurTransformation
import o.SystemUtils as Android
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.EventImageUrls as EventImages
import shared.FingerprintContract.FingerprintView
import o.ImageLoader
import common.LockContract.Presenter as LockPresenter
import common.LockContract.View as LockView
import o.EventLockPresenter as LockPresenterImpl
import o.LockManager as LockStore
import com.google.android.material.textfield.TextInputEditText
import shared.BlurHelper as RenderHolder
import o.ServiceLocator as SessionManager
import o.App as PrireRoApp

class ShowLockFragment : DialogFragment(), LockView {

    companion object {
        /**
         * Keys passed to the translator in initValues and in the menu item setup; the text shown
         * is whatever the translator returns for them.
         */
        private const val LOCK_TITLE_TEXT = "event_lock.label.title"
        private const val LOCK_SUBTITLE_TEXT = "event_lock.label.login_subtitle"
        private const val EVENT_LIST_TEXT = "eventslist.title"
        private const val FORGOT_PASSWORD_TEXT = "event_lock.label.forgotten_password"
        private const val FINGERPRINT_TEXT = "event_lock.label.fingerprint"
        private const val PASSWORD_HINT_TEXT = "event_lock.label.enter_master_password"

        /**
         * Boolean argument key set to true on the event list navigation in showEventList, so the
         * destination can tell it was opened from the lock.
         */
        const val OPEN_EVENT_LIST_FROM_EVENT_LOCK = "openEventListFromEventLock"

        /**
         * Keys into the theme's default section, read as navigation_bar then background_color, to
         * get the fallback colour string for the background.
         */
        private const val BACKGROUND_COLOR = "background_color"
        private const val NAVIGATION_BAR = "navigation_bar"
        private const val BLUR_RADIUS = 25

        @JvmStatic fun newInstance(): ShowLockFragment = ShowLockFragment()
    }

    /**
     * Looked up in the host activity by id; it stays null when the activity layout has no such
     * view, and then no layout listener is added.
     */
    private var mainToolbarView: View? = null
    /**
     * Kept so that onStop removes the same listener instance that onStart registered.
     */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private lateinit var presenter: LockPresenter
    private lateinit var blurredBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var okButton: FloatingActionButton
    private lateinit var bottom: RelativeLayout
    private lateinit var eventImage: ImageView
    private lateinit var eventName: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var forgotPasswordItem: MenuItem
    private lateinit var fingerprintItem: MenuItem
    private lateinit var eventListItem: MenuItem
    /**
     * The activity window's soft input mode, captured in onCreateView and written back in
     * hideView; it is still 0 if hideView runs before the capture.
     */
    private var currentSoftInputMode: Int = 0

    private var fingerprintView: FingerprintView? = null
    /**
     * Set by the presenter through showFingerprintDialogOnResume and read on every onResume, so
     * the dialog keeps opening on each resume until the presenter sets it to false.
     */
    private var showFingerprintDialogOnResume: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogFullScreen()
        // Back presses and outside touches do not close the lock; within this class it closes
        // through the dismiss in hideView.
        isCancelable = false
        // The presenter gets the lock store, the active event at creation time and this fragment
        // as its view, so its results come back through the LockView overrides below.
        presenter = LockPresenterImpl(LockStore, SessionManager.eventRepository().activeEvent, this)
    }

    private fun setDialogFullScreen() {
        // No frame plus a full-screen theme make the dialog cover the whole window instead of
        // showing as a centred box.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.show_event_lock_layout, container, true)

        blurredBackground = view.findViewById(R.id.blurred_view)
        toolbar = view.findViewById(R.id.header_layout)
        eventImage = view.findViewById(R.id.event_icon)
        eventName = view.findViewById(R.id.event_name)
        title = view.findViewById(R.id.lock_title)
        subtitle = view.findViewById(R.id.lock_description)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        okButton = view.findViewById(R.id.ok_button)
        bottom = view.findViewById(R.id.bottom_sheet)
        // Requires the fragment to be attached; activity!! throws otherwise.
        mainToolbarView = activity!!.findViewById(R.id.main_toolbar)

        // Order matters: initToolbar looks up the menu items that initValues then titles, so
        // swapping these two would touch uninitialised lateinit fields.
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()

        return view
    }

    private fun initBlurredBackground() {
        // Read before the try, so a failure in this theme lookup is not handled by the fallback
        // below.
        val fallbackColor = ThemeHelper.sharedInstance().themeOrLoad().getDefault().get(NAVIGATION_BAR).get(BACKGROUND_COLOR).asText()

        try {
            // The shared RenderScript used for blurring is created only once
            if (RenderHolder.instance == null) {
                RenderHolder.instance = RenderHolder().also { it.renderScript = RenderScript.create(PrireRoApp.instance) }
            }
            // Tablets and phones get separate background images from the app's asset folder.
            val url = if (PrireRoApp.instance.isTablet())
                "file:///android_asset/theme/background_tablet.png"
            else
                "file:///android_asset/theme/background_phone.png"

            // Glide loads the asset asynchronously and applies the blur transformation before
            // setting the bitmap on the image view.
            Glide.with(requireContext())
                .asBitmap()
                .load(Uri.parse(url))
                .transform(BlurTransformation(requireContext()))
                .into(blurredBackground)
        } catch (iae: IllegalArgumentException) {
            // Fall back to the theme's navigation bar colour
            blurredBackground.background = ColorDrawable(Color.parseColor(fallbackColor))
        }
    }

    private fun initToolbar() {
        // Clearing first keeps a repeated onCreateView from adding the menu entries twice.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.lock_menu)

        forgotPasswordItem = toolbar.menu.findItem(R.id.forgotten_password_menu)
        // The fingerprint item is looked up before it may be removed, so initValues can still set
        // a title on it without a null field.
        fingerprintItem = toolbar.menu.findItem(R.id.fingerprint_menu)

        // Without fingerprint hardware the entry is removed from the menu; the presenter can also
        // remove it later through disableFingerprintAuth.
        if (!Android.hasFingerprintHardware(activity)) toolbar.menu.removeItem(R.id.fingerprint_menu)

        eventListItem = toolbar.menu.findItem(R.id.events_list_menu)

        toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.forgotten_password_menu -> showForgottenPasswordDialog()
                R.id.events_list_menu -> showEventList()
                R.id.fingerprint_menu -> showFingerprintDialog()
            }

            // Returning false reports the click as unhandled after the chosen action has already
            // run.
            return@setOnMenuItemClickListener false
        }
    }

    private fun initListeners() {
        // The button and the keyboard both submit the current text to the presenter; an empty
        // field is sent as an empty string.
        okButton.setOnClickListener { passwordTextInputEditText.text.toString().let { presenter.checkPassword(it) } }

        passwordTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                passwordTextInputEditText.text.toString().let { presenter.checkPassword(it) }
            }

            // Returning false lets the default editor action handling run as well.
            return@setOnEditorActionListener false
        }

        passwordTextInputEditText.setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) hideKeyboard() }
    }

    private fun initValues() {
        // Reads the active event again here rather than reusing the one handed to the presenter in
        // onCreate.
        SessionManager.eventRepository().activeEvent.let { event ->
            SessionManager.translator().let { translator ->
                setEventImage(EventImages.urlFor(event))

                eventName.text = event.eventName
                title.text = translator.translate(LOCK_TITLE_TEXT)
                subtitle.text = translator.translate(LOCK_SUBTITLE_TEXT)
                eventListItem.title = translator.translate(EVENT_LIST_TEXT)
                forgotPasswordItem.title = translator.translate(FORGOT_PASSWORD_TEXT)
                fingerprintItem.title = translator.translate(FINGERPRINT_TEXT)
                passwordTextInputLayout.hint = translator.translate(PASSWORD_HINT_TEXT)
            }
        }
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = activity!!.window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        // The mode saved here is what restoreSoftInputMode puts back in hideView. The keyboard is
        // not opened on its own, and the dialog's window resizes so the bottom sheet and button
        // stay above it.
        currentSoftInputMode = activity!!.window.attributes.softInputMode
        // Only the dialog's window is changed here, and nothing is set when that window is null.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun setEventImage(logoUrl: String) {
        ImageLoader.loadImage(logoUrl, eventImage, null)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so dialogs opened while the lock was stopped are dismissed again
        // when it comes back.
        addHideMainToolbarListener()
        dismissUnwantedDialogs()
    }

    private fun addHideMainToolbarListener() {
        mainToolbarView?.let {
            hideMainToolbarListener = ViewTreeObserver.OnGlobalLayoutListener {
                // Fires on every layout pass of the main toolbar's view tree and hides the support
                // action bar whenever the toolbar is visible, so it cannot reappear while the lock
                // is started.
                if (mainToolbarView?.visibility == View.VISIBLE) hideToolbar()
            }
            mainToolbarView?.viewTreeObserver?.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    private fun dismissUnwantedDialogs() {
        // Each helper finds a fragment by tag in the parent fragment manager and dismisses it only
        // when one is found; the casts expect every found fragment to be a DialogFragment.
        dismissAlertDialogIfPresent()
        dismissRemoveInstalledEventDialogIfPresent()
        dismissPdfAnnotationEditorIfPresent()
        dismissEditLockDialogIfPresent()
        dismissWarningPhotoDialogFilterIfPresent()
        dismissEventPolicyDialogIfPresent()
        dismissScannerBottomSheetIfPresent()
        dismissFullVideoFeedDialogIfPresent()
    }

    private fun dismissAlertDialogIfPresent() {
        val alertDialog = parentFragmentManager.findFragmentByTag("alert_dialog")
        // dismissAllowingStateLoss also commits after the activity state is saved, unlike the
        // plain dismiss used by most of the other helpers.
        alertDialog?.let { (alertDialog as DialogFragment).dismissAllowingStateLoss() }
    }

    private fun dismissRemoveInstalledEventDialogIfPresent() {
        val removeInstalledEventDialog =
            parentFragmentManager.findFragmentByTag("remove_installed_event_dialog")
        removeInstalledEventDialog?.let {
            (removeInstalledEventDialog as DialogFragment).dismissAllowingStateLoss()
        }
    }

    private fun dismissPdfAnnotationEditorIfPresent() {
        val pdfEditNoteDialog =
            parentFragmentManager.findFragmentByTag("PSPDFKit.AnnotationEditor")
        pdfEditNoteDialog?.let { (pdfEditNoteDialog as DialogFragment).dismiss() }
    }

    private fun dismissEditLockDialogIfPresent() {
        val editLockDialog =
            parentFragmentManager.findFragmentByTag("event_lock_settings")
        editLockDialog?.let { (editLockDialog as DialogFragment).dismiss() }
    }

    private fun dismissWarningPhotoDialogFilterIfPresent() {
        val groupPhotoDialog =
            parentFragmentManager.findFragmentByTag("warning_photo_dialog")
        groupPhotoDialog?.let { (groupPhotoDialog as DialogFragment).dismiss() }
    }

    private fun dismissScannerBottomSheetIfPresent() {
        // The nullable cast gives null when no fragment has this tag, and dismiss is then skipped.
        val scannerBottomSheet = fragmentManager!!.findFragmentByTag("ScannerDialogBottomSheet") as LockBottomSheet?
        scannerBottomSheet?.dismiss()
    }

    private fun dismissEventPolicyDialogIfPresent() {
        val policyDialogTag = "event_policy_dialog"
        val policyDialog =
            parentFragmentManager.findFragmentByTag(policyDialogTag)
        policyDialog?.let { (policyDialog as DialogFragment).dismiss() }
    }

    private fun dismissFullVideoFeedDialogIfPresent() {
        val fullVideoFeedDialog = parentFragmentManager
            .findFragmentByTag("FeedExpandedVideoDialog")
        fullVideoFeedDialog?.let {
            (fullVideoFeedDialog as DialogFragment).dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        slideInBottomAndScaleUpFab()
        // On every resume the presenter reloads the remaining attempts and the fingerprint setup.
        presenter.loadRemainingAttempts()
        presenter.setupFingerprint()
        // Checked after setupFingerprint, so a flag the presenter sets synchronously during that
        // call takes effect on this same resume.
        if (showFingerprintDialogOnResume) showFingerprintDialog()
    }

    override fun onStop() {
        super.onStop()

        // Pairs with onStart so the action bar is not forced hidden while the lock is stopped.
        removeHideMainToolbarListener()
    }

    private fun removeHideMainToolbarListener() {
        // The field keeps its value after removal; the next onStart replaces it with a new
        // listener.
        if (hideMainToolbarListener != null) {
            mainToolbarView?.viewTreeObserver?.removeOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    private fun slideInBottomAndScaleUpFab() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The button stays hidden while the bottom sheet slides in.
                okButton.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                // Chained so that the button scales up only after the slide ends; it becomes
                // visible when its own animation starts.
                scaleUpFab()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        bottom.startAnimation(animation)
    }

    private fun scaleUpFab() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.scale_up)

        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                okButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })

        okButton.startAnimation(animation)
    }

    override fun hideView() {
        (super.getActivity() as PrireRoActivity?)?.let { activity ->
            restoreSoftInputMode(activity)
            hideKeyboard()
            // Resets the status bar to the theme's default colours as the lock closes.
            activity.applyStatusBarColor(ThemeHelper.sharedInstance().themeOrLoad().getDefault())
            dismiss()
        }
    }

    private fun restoreSoftInputMode(activity: PrireRoActivity) {
        activity.window.setSoftInputMode(currentSoftInputMode)
    }

    override fun showError(messageError: String) {
        // Enabling the error first lets the layout show the message under the field.
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = messageError
    }

    override fun showFingerprintDialogOnResume(shouldShowFingerprintDialogOnResume: Boolean) {
        // Only stores the value; the dialog appears on the next onResume.
        showFingerprintDialogOnResume = shouldShowFingerprintDialogOnResume
    }

    override fun disableFingerprintAuth() {
        // Removal by id drops the fingerprint entry until initToolbar rebuilds the menu.
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    private fun hideKeyboard() {
        // Passes the fragment's root view, which is null after onDestroyView.
        Android.hideKeyboard(activity, view)
    }

    private fun hideToolbar() {
        (super.getActivity() as PrireRoActivity?)?.let { activity ->
            activity.supportActionBar?.let {
                // Hides the action bar only when the activity has a support action bar.
                activity.supportActionBar?.hide()
            }
        }
    }

    fun showToastMessage(message: String) {
        // Posting to the view runs the toast on the UI thread and drops it when the view is null;
        // the application context keeps the toast from holding the activity.
        view?.post { Toast.makeText(PrireRoApp.instance.applicationContext, message, Toast.LENGTH_SHORT).show() }
    }

    private fun showForgottenPasswordDialog() {
        // The dialog only informs the user; the OK button has no listener and just closes it.
        SessionManager.translator().let { translator ->
            val alertDialog = DialogBuilder(requireActivity())
                .setTitle(translator.translate("event_lock.forgot_password.title"))
                .setMessage(translator.translate("event_lock.forgot_password.info"))
                .setPositiveButton(translator.translate("general.ok"), null)
                .create()
            alertDialog.show()
        }
    }

    override fun showEventList() {
        Android.hideKeyboard(activity, view)
        // The lock is dismissed through hideView before navigating away, so the soft input mode
        // and status bar are restored first.
        hideView()

        val event = EventListFragment.eventListDirection()
        // Writes into the arguments Bundle carried by the direction before it is passed to
        // navigate.
        event.arguments.putBoolean(OPEN_EVENT_LIST_FROM_EVENT_LOCK, true)

        // Navigates by action id with those arguments, with no navigation options or extras.
        NavHostFragment.findNavController(this).navigate(event.actionId, event.arguments, null, null)
    }

    private fun showFingerprintDialog() {
        // The guard relies on the dialog being added to the child fragment manager under the tag
        // fingerprint_dialog; otherwise repeated taps or resumes could stack dialogs.
        if (!isFingerprintDialogDisplayed()) {
            Android.hideKeyboard(activity, view)
            fingerprintView = FingerprintDialog.newInstance()
            // Shown in the child fragment manager, so it belongs to this lock and is destroyed
            // along with it.
            fingerprintView!!.show(childFragmentManager)
        }
    }

    private fun isFingerprintDialogDisplayed(): Boolean {
        return childFragmentManager.findFragmentByTag("fingerprint_dialog") != null
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the listeners and clearing the text drop the entered password and the
        // callbacks into this fragment once the view is gone.
        passwordTextInputEditText.apply {
            setOnEditorActionListener(null)
            onFocusChangeListener = null
            text = null
        }
    }
}
