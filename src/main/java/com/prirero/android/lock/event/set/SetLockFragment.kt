/*
 * Shows a full-screen dialog that cannot be cancelled, where the user sets a password or PIN for
 * the active event; a presenter checks and saves the entry. onCreate builds a SetLockPresenter
 * with this fragment as its view. onCreateView finds the views, loads the blurred background, sets
 * up the toolbar and listeners, fills the texts and keyboard type from EventSession. The OK button
 * and the Enter/Done key both send the two field texts to savePassword, and the presenter answers
 * through showError, clearErrors, showToastMessage and hideView. onStart and onStop add and remove
 * a layout listener that hides the action bar, and onResume plays the slide-in and scale-up
 * animations.
 */
package com.prirero.android.lock.event.set

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.InputType
import android.text.method.PasswordTransformationMethod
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
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockProperties
import com.prirero.android.lock.data.LockType

import common.BlurRequestOptions
import app.EventImageUrls as EventImages
import o.EventSession
import o.ImageLoader
import o.KeyboardUtils
import o.EventLockContract as LockContract
import o.localize
import com.google.android.material.textfield.TextInputEditText
import shared.BlurHelper as RenderScriptHolder
import o.SetLockPresenter
import o.App as PrireRoApplication

/**
 * Implements LockContract.LockView, so the presenter drives this dialog only through the
 * overridden view methods further down.
 */
class SetLockFragment : DialogFragment(), LockContract.LockView {
    /**
     * Set in onCreate; it receives every submit as the raw password and confirmation strings.
     */
    private lateinit var actionListener: LockContract.PasswordSaver
    private lateinit var blurredBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var eventImage: ImageView
    private lateinit var eventName: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordConfirmTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordConfirmTextInputEditText: TextInputEditText
    private lateinit var bottom: RelativeLayout
    private lateinit var okButton: FloatingActionButton
    /**
     * Nullable because it is only set in initToolbar; initValues dereferences it with !!, so
     * initToolbar must run before initValues.
     */
    private var eventListItem: MenuItem? = null
    /**
     * Kept in a field so that onStop removes the same listener instance that onStart added.
     */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Looked up in the host activity, not in this dialog's layout; null when the activity has no
     * view with that id.
     */
    private var mainToolbarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogFullScreen()
        // Back press and outside taps do not close the dialog; only the dismiss in hideView does.
        isCancelable = false
        // The presenter is given this fragment and calls back into it after each savePassword.
        actionListener = SetLockPresenter(this)
    }

    private fun setDialogFullScreen() {
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // runs from onCreate.
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Order matters: initUiElements fills the lateinit fields that every later step reads, and
        // initToolbar sets eventListItem before initValues uses it.
        val view = inflater.inflate(R.layout.fragment_lock, container, true).apply {
            initUiElements(this)
            initBlurredBackground()
            initToolbar()
            initListeners()
            initValues()
            setSoftKeyboardInputMode()
        }

        return view
    }

    private fun initUiElements(view: View) {
        blurredBackground = view.findViewById(R.id.blurred_view)
        toolbar = view.findViewById(R.id.header_layout)
        eventImage = view.findViewById(R.id.event_icon)
        eventName = view.findViewById(R.id.event_name)
        title = view.findViewById(R.id.lock_title)
        subtitle = view.findViewById(R.id.lock_description)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm)
        okButton = view.findViewById(R.id.ok_button)
        bottom = view.findViewById(R.id.bottom_sheet)
        // activity!! throws if the fragment is not attached; in onCreateView it is attached.
        mainToolbarView = activity!!.findViewById(R.id.main_toolbar)
    }

    private fun initBlurredBackground() {
        // The fallback colour is read before the try block so the catch branch can use it.
        val theme = ThemeHelper.sharedInstance().themeOrLoad().getDefault()
        // Reads the navigation bar's background colour string from the default theme; it is only
        // used if the image setup fails.
        val textColor: String = theme.get("navigation_bar").get("background_color").asText()
        try {
            val app = PrireRoApplication.instance
            // Create the shared RenderScript context on first use
            if (RenderScriptHolder.instance == null) {
                // The holder is published as the shared instance before its RenderScript context
                // is created.
                val holder = RenderScriptHolder()
                RenderScriptHolder.instance = holder
                holder.renderScript = RenderScript.create(app)
            }

            // Picks the tablet or phone background asset based on the device type.
            val profileImage =
                if (app.isTablet()) "file:///android_asset/theme/background_tablet.png" else "file:///android_asset/theme/background_phone.png"
            // Glide loads the asset and applies BlurRequestOptions before putting the result into
            // the background ImageView.
            Glide.with(requireContext())
                .asDrawable()
                .load(Uri.parse(profileImage))
                .apply(BlurRequestOptions(requireContext()))
                .into(blurredBackground)
        } catch (e: IllegalArgumentException) {
            // If the block above throws IllegalArgumentException, the background becomes a solid
            // fill of the navigation bar colour.
            blurredBackground.background = ColorDrawable(Color.parseColor(textColor))
        }
    }

    private fun initToolbar() {
        toolbar.apply {
            // inflateMenu appends to the existing menu, so clearing it first prevents duplicate
            // items.
            menu.clear()
            inflateMenu(R.menu.event_toolbar_menu)
            // The shared toolbar menu carries forgotten-password and fingerprint entries; they are
            // removed from this screen.
            menu.removeItem(R.id.forgotten_password_menu)
            menu.removeItem(R.id.fingerprint_menu)
            eventListItem = toolbar.menu.findItem(R.id.events_list_menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.events_list_menu -> showEventList()
                }
                // Returns false, so the click is not reported as handled, even after navigating.
                false
            }
        }
    }

    private fun initListeners() {
        okButton.setOnClickListener {
            val password: String = passwordTextInputEditText.text.toString()
            val passwordConfirm: String = passwordConfirmTextInputEditText.text.toString()
            // The presenter does all validation; results come back through showError, clearErrors,
            // showToastMessage or hideView.
            actionListener.savePassword(password, passwordConfirm)
        }

        passwordConfirmTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_DONE) {
                val password = passwordTextInputEditText.text.toString()
                val passwordConfirm = passwordConfirmTextInputEditText.text.toString()
                actionListener.savePassword(password, passwordConfirm)
            }
            // Returns false, so the editor action is not reported as consumed.
            false
        }
    }

    private fun setSoftKeyboardInputMode() {
        // The window may be null, hence ?.; ADJUST_RESIZE shrinks the window above the keyboard,
        // and ALWAYS_HIDDEN keeps the keyboard closed when the window gets focus.
        dialog?.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    private fun initValues() {
        // Requires an active event that has lock properties; either !! throws a
        // NullPointerException when they are missing.
        val event: PrireRoEvent = EventSession.current().activeEvent!!
        val eventLockProperties: LockProperties = event.eventLockProperties!!
        val localizer = EventSession.localizer()

        setEventImage(EventImages.urlFor(event))
        eventName.text = event.eventName
        title.text = localizer.localize(eventLockProperties.lockTitle)
        subtitle.text = localizer.localize(eventLockProperties.lockSubtitle)
        // LockType.fromValue maps the raw lockType value to the enum that setKeyboardLayout
        // switches on.
        setKeyboardLayout(LockType.fromValue(eventLockProperties.lockType))
        // Depends on initToolbar having found the events-list menu item.
        eventListItem!!.title = localizer.localize(EVENT_LIST_TEXT)
        passwordTextInputLayout.hint = localizer.localize(PASSWORD_HINT_TEXT)
        passwordConfirmTextInputLayout.hint = localizer.localize(PASSWORD_CONFIRM_HINT_TEXT)
    }

    private fun setEventImage(url: String) {
        ImageLoader.loadImage(url, eventImage, null)
    }

    private fun setKeyboardLayout(type: LockType) {
        // PIN shows the numeric keypad, and every other type shows the text keyboard with the
        // password variation; both fields are masked either way.
        when (type) {
            LockType.PIN -> {
                // TYPE_CLASS_NUMBER alone has no password variation, so the transformation method
                // is what hides the digits.
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_NUMBER)
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            LockType.PASSWORD -> {
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            else -> {
                passwordTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
                passwordConfirmTextInputEditText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                passwordConfirmTextInputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeHideMainToolbarListener in onStop, so the listener only lives while
        // the dialog is started.
        addHideMainToolbarListener()
    }

    private fun addHideMainToolbarListener() {
        // With no main toolbar in the activity, no listener is installed and the action bar is
        // left alone.
        if (mainToolbarView != null) {
            hideMainToolbarListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // onGlobalLayout runs on every layout pass; the action bar is only hidden
                    // while the main toolbar view is visible.
                    if (mainToolbarView?.visibility == View.VISIBLE) {
                        hideToolbar()
                    }
                }
            }

            mainToolbarView!!.viewTreeObserver.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the bottom sheet slides in again each time the dialog comes
        // back to the foreground.
        slideInBottomAndScaleUpFab()
    }

    private fun slideInBottomAndScaleUpFab() {
        val slideInAnimation = AnimationUtils.loadAnimation(
            activity, R.anim.slide_in_up_prirero_lock_screen)
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Hidden until the scale-up animation shows it again
                okButton.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                // Chains the animations: the button only scales up after the bottom sheet has
                // finished sliding in.
                scaleUpFab()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
       bottom.startAnimation(slideInAnimation)
    }

    override fun onStop() {
        super.onStop()
        removeHideMainToolbarListener()
    }

    private fun removeHideMainToolbarListener() {
        // Both checks are needed, because addHideMainToolbarListener skips creating the listener
        // when there is no main toolbar.
        if (hideMainToolbarListener != null && mainToolbarView != null) {
            mainToolbarView!!.viewTreeObserver.removeOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    private fun hideToolbar() {
        // Assumes the host is a PrireRoActivity; the cast throws for any other activity.
        val activity = super.getActivity() as PrireRoActivity
        if (activity.supportActionBar != null) {
            activity.supportActionBar!!.hide()
        }
    }

    private fun scaleUpFab() {
        val scaleUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale_up)
        scaleUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // The button becomes visible at the start of the scale so it grows from its
                // starting scale instead of popping in.
                okButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        okButton.startAnimation(scaleUpAnimation)
    }

    override fun hideView() {
        // The nullable cast makes a detached fragment do nothing here instead of throwing.
        val activity = super.getActivity() as PrireRoActivity?
        if (activity != null) {
            // The keyboard is hidden and the status bar colour reset from the default theme before
            // dismissing, while the view still exists.
            hideKeyboard()
            activity.applyStatusBarColor(ThemeHelper.sharedInstance().themeOrLoad().getDefault())
            dismiss()
        }
    }

    /**
     * A null or any other field type is ignored and no message is shown.
     */
    override fun showError(type: LockFieldType?, message: String?) {
        when (type) {
            LockFieldType.PASSWORD -> {
                // Error display is enabled before the message is set on the matching layout.
                passwordTextInputLayout.setErrorEnabled(true)
                passwordTextInputLayout.error = message
            }
            LockFieldType.CONFIRM_PASSWORD -> {
                passwordConfirmTextInputLayout.setErrorEnabled(true)
                passwordConfirmTextInputLayout.error = message
            }
            else -> {}
        }
    }

    override fun clearErrors() {
        // Both layouts have error display switched off and their messages blanked, whichever field
        // had the error.
        passwordTextInputLayout.setErrorEnabled(false)
        passwordTextInputLayout.error = ""
        passwordConfirmTextInputLayout.setErrorEnabled(false)
        passwordConfirmTextInputLayout.error = ""
    }

    private fun hideKeyboard() {
        KeyboardUtils.hide(getActivity(), getView())
    }

    private fun showEventList() {
        // The keyboard is closed before leaving for the event list.
        KeyboardUtils.hide(getActivity(), getView())
        val controller = NavHostFragment.findNavController(this)
        val direction = EventListFragment.eventListDirection()
        // Navigates with the direction's action id and arguments, with no nav options or extras.
        controller.navigate(direction.actionId, direction.arguments, null, null)
    }

    override fun showToastMessage(message: String?) {
        val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners are detached and both fields emptied, so the typed password is not left in the
        // views after they are torn down.
        okButton.setOnClickListener(null)
        passwordConfirmTextInputEditText.setOnEditorActionListener(null)
        passwordTextInputEditText.setText(null)
        passwordConfirmTextInputEditText.setText(null)
    }

    companion object {
        private const val BACKGROUND_COLOR = "background_color"
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.password_confirm"
        private const val NAVIGATION_BAR = "navigation_bar"
        private const val EVENT_LIST_TEXT = "eventslist.title"
        private const val BLUR_RADIUS = 25

        @JvmStatic
        fun newInstance(): SetLockFragment {
            return SetLockFragment()
        }
    }
}
