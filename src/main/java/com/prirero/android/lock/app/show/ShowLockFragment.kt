/*
 * Shows a full-screen, non-cancelable lock dialog that collects a password and passes it to a
 * presenter. It also acts as the LockView that the presenter drives back with texts, errors and
 * menu changes. Views are bound in onCreateView, and onResume lets the presenter set up the screen
 * before slide-in animations play; every keystroke spins a knob by a random number of 36-degree
 * steps. A tap on the dial background, or enter or done on the keyboard, submits the field's text.
 * On success the presenter calls dismiss(callback), which plays a green blink and a slide-out,
 * restores the activity's saved soft input mode and then dismisses. Toolbar items open reset,
 * fingerprint and edit child dialogs.
 */
package com.prirero.android.lock.app.show

import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.app.edit.EditLockDialog
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.reset.ResetLockDialog

import java.util.Random

import androidx.core.content.res.ResourcesCompat as DrawableHelper
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory as CircularBitmapFactory
import com.google.android.material.textfield.TextInputEditText
import o.App
import o.AppLockPresenter as LockPresenter
import o.SystemUtils
import shared.BlurHelper
import shared.FingerprintContract.FingerprintView
import shared.LockContract
import shared.LockContract.LockView.AnimationCallback
import shared.LockContract.LockView.DismissCallback

/**
 * Implements LockContract.LockView so the presenter can push texts and state into these views; the
 * presenter is created in onCreate with this fragment as its view.
 */
class ShowLockFragment : DialogFragment(), LockContract.LockView {

    /**
     * Holds the fingerprint dialog last shown so dismiss can hide it; it stays null if no
     * fingerprint dialog was opened.
     */
    private var fingerprintView: FingerprintView? = null
    private var presenter: LockContract.Presenter? = null
    /**
     * The activity's soft input mode captured before this dialog overrides it; dismiss writes it
     * back.
     */
    private var currentSoftInputMode: Int = 0
    /**
     * Angle the knob was left at by the last rotation. Each spin starts here because fillAfter
     * keeps the knob at its end angle, so starting anywhere else would make it jump.
     */
    private var fromDegrees = 0
    /**
     * True from the start to the end of a knob rotation; spinCircle ignores keystrokes while it is
     * set, so rotations never overlap.
     */
    private var isSpinning = false
    /**
     * Set by the presenter and read in onResume to open the fingerprint dialog without a menu tap.
     */
    private var showFingerprintDialogOnResume = false
    private lateinit var dial: View
    private lateinit var alert: TextView
    private lateinit var toolbar: Toolbar
    private lateinit var coordinator: FrameLayout
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var lockDialBackground: View
    private lateinit var knob: View
    private lateinit var top: View
    private lateinit var bottom: View
    private lateinit var circle: View
    private lateinit var blink: View
    private lateinit var fingerprintItem: MenuItem
    private lateinit var editCodeItem: MenuItem
    private lateinit var forgotPasswordItem: MenuItem

    /**
     * Only onTextChanged acts: each insertion or deletion calls spinCircle, which does nothing
     * while a rotation is still running.
     */
    private val textWatcher = object : TextWatcher {
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            spinCircle()
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            //no op
        }

        override fun afterTextChanged(editable: Editable) {
            //no op
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has effect only before the dialog is created, which is why it runs here in
        // onCreate.
        setDialogFullScreen()

        // The null check keeps an existing presenter if onCreate runs again on the same instance.
        if (presenter == null) {
            presenter = LockPresenter(this)
        }
    }

    private fun setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_app_lock, container, true)

        coordinator = root.findViewById(R.id.coordinator)
        toolbar = root.findViewById(R.id.header_layout)
        alert = root.findViewById(R.id.alert)
        passwordTextInputLayout = root.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = root.findViewById(R.id.password)
        lockDialBackground = root.findViewById(R.id.dialBackground)
        dial = root.findViewById(R.id.dial)
        knob = root.findViewById(R.id.knob)
        top = root.findViewById(R.id.top)
        bottom = root.findViewById(R.id.bottom)
        circle = root.findViewById(R.id.lockCircle)
        blink = root.findViewById(R.id.blink)

        // initToolbar and initListeners use the lateinit views bound above, so they must run after
        // the findViewById calls.
        initToolbar()
        initListeners()

        setLockCircleImages()
        // The current mode is read before setSoftKeyboardInputMode replaces it; in the reverse
        // order dismiss would restore the overridden mode instead of the activity's own.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        // Back presses and outside touches do not close the dialog; it leaves only through
        // dismiss(callback).
        isCancelable = false

        return root
    }

    private fun initBlurredBackground() {
        try {
            val context = App.context
            if (null == BlurHelper.instance) {
                BlurHelper.instance = BlurHelper().apply {
                    renderScript = RenderScript.create(context)
                }
            }
            val blurHelper = BlurHelper.instance ?: throw RuntimeException("BlurKit not initialized!")
            val bitmap = blurHelper.blur(requireActivity().findViewById(R.id.main_constraint_layout))
            coordinator.background = BitmapDrawable(resources, bitmap)
        } catch (exception: IllegalArgumentException) {
            coordinator.background = ColorDrawable(Color.GRAY)
        }
    }

    /**
     * Decodes the dial and knob bitmaps and wraps each in a rounded drawable with setCircular, so
     * each image is clipped to a circle behind its view.
     */
    private fun setLockCircleImages() {
        val dialBitmap = BitmapFactory.decodeResource(resources, R.drawable.dial)
        val dialDrawable = CircularBitmapFactory.create(resources, dialBitmap)
        dialDrawable.setCircular(true)
        dial.background = dialDrawable

        val knobBitmap = BitmapFactory.decodeResource(resources, R.drawable.knob)
        val knobDrawable = CircularBitmapFactory.create(resources, knobBitmap)
        knobDrawable.setCircular(true)
        knob.background = knobDrawable
    }

    /**
     * Rebuilds the menu from scratch and keeps references to the three items so the presenter can
     * retitle them later.
     */
    private fun initToolbar() {
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.menu_app_lock)

        editCodeItem = toolbar.menu.findItem(R.id.edit_menu)
        forgotPasswordItem = toolbar.menu.findItem(R.id.forgotten_password_menu)
        fingerprintItem = toolbar.menu.findItem(R.id.fingerprint_menu)

        // On devices without fingerprint hardware the item leaves the menu, though fingerprintItem
        // still refers to it.
        if (!SystemUtils.hasFingerprintHardware(activity)) {
            toolbar.menu.removeItem(R.id.fingerprint_menu)
        }

        // Each handled item opens its dialog; returning false reports the click as not consumed.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.forgotten_password_menu -> {
                    showForgottenPasswordDialog()
                }

                R.id.fingerprint_menu -> {
                    showFingerprintDialog()
                }

                R.id.edit_menu -> {
                    showEditDialog()
                }
            }
            false
        }
    }

    private fun initListeners() {
        // Tapping the dial background submits the field's current text, the same path the keyboard
        // action takes.
        lockDialBackground.setOnClickListener {
            val password = passwordTextInputEditText.text.toString()
            presenter?.onPasswordEntered(password)
        }

        passwordTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            //it's possible event is null
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val password = passwordTextInputEditText.text.toString()
                presenter?.onPasswordEntered(password)
            }
            false
        }

        passwordTextInputEditText.addTextChangedListener(textWatcher)

        // Losing focus hides the soft keyboard.
        passwordTextInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not()) {
                dismissSoftKeyboard()
            }
        }
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = requireActivity().window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        // The keyboard starts hidden, and when it opens the window is panned rather than resized.
        val mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        requireActivity().window.setSoftInputMode(mode)
    }

    override fun onStart() {
        super.onStart()
        // On every start focus moves off the field to the coordinator and the field is emptied, so
        // a returning user always starts with a blank password.
        requestFocus()
        clearPasswordField()
    }

    private fun requestFocus() {
        coordinator.requestFocus()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // The presenter hooks run first, so a flag they set through showFingerprintDialogOnResume
        // is seen by the check below in the same resume.
        presenter?.onViewReady()
        presenter?.onResume()
        presenter?.onScreenShown()

        if (showFingerprintDialogOnResume) {
            showFingerprintDialog()
        }

        slideInTopWithBottom()

        dismissSoftKeyboard()
    }

    /**
     * The top animation drives the others: its start listener launches the circle and bottom
     * slide-ins, so all three move together.
     */
    private fun slideInTopWithBottom() {
        val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_up)
        slideInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideInLockCircle()
                slideInBottom()
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        top.startAnimation(slideInAnimation)
    }

    private fun slideInLockCircle() {
        val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_right)
        circle.startAnimation(slideInAnimation)
    }

    private fun slideInBottom() {
        val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_in_left)
        bottom.startAnimation(slideInAnimation)
    }

    /**
     * nextInt(10) yields 0..9, so steps is -1..8. For example, with fromDegrees 72, nextInt giving
     * 4 makes steps 3, and a true nextBoolean gives 72 + 108 = 180. A negative steps flips the
     * chosen direction, and zero still plays a 500 ms animation with no turn.
     */
    private fun spinCircle() {
        if (isSpinning.not()) {
            val random = Random()
            val steps = random.nextInt(MAX_RAND) - MIN_RAND
            val toDegrees: Int
            if (random.nextBoolean()) {
                toDegrees = fromDegrees + (steps * STEP_DEGREES)
            } else {
                toDegrees = fromDegrees - (steps * STEP_DEGREES)
            }

            // Pivots at half the view's own width and height, so the knob turns about its center.
            val rotateAnimation = RotateAnimation(
                    fromDegrees.toFloat(),
                    toDegrees.toFloat(),
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
            )
            rotateAnimation.duration = 500
            rotateAnimation.interpolator = AccelerateDecelerateInterpolator()
            // Keeps the knob at its end angle after the animation, matching the value stored in
            // fromDegrees.
            rotateAnimation.fillAfter = true

            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isSpinning = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isSpinning = false
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            // Updated before the animation starts, so the next spin begins from this target.
            fromDegrees = toDegrees

            knob.startAnimation(rotateAnimation)
        }
    }

    /**
     * Runs the success exit as a callback chain: green blink, then slide-out, then cleanup. If
     * activity is null when the slide-out ends, nothing inside let runs: the input mode is not
     * restored, the dialog stays, and the callback is not called.
     */
    override fun dismiss(callback: DismissCallback) {
        val activity = activity as PrireRoActivity?
        blinkGreenOneTime {
            slideOutTopWithBottom {
                activity?.let {
                    restoreSoftInputMode(it)
                    hideFingerprintIfPresent()
                    hideKeyboard()
                    it.applyStatusBarColor(ThemeHelper.sharedInstance().themeOrLoad().getDefault())
                    // This is the no-argument DialogFragment dismiss, not this override, so there
                    // is no recursion; the callback receives the activity afterwards.
                    dismiss()
                    callback.onDismissed(it)
                }
            }
        }
    }

    private fun restoreSoftInputMode(prireRoActivity: PrireRoActivity) {
        prireRoActivity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Puts a green-tinted circle on the blink view and shows it for one animation. At the end it
     * hides the view and calls onComplete.
     */
    private fun blinkGreenOneTime(onComplete: AnimationCallback) {
        blink.background = DrawableHelper.getDrawable(resources, R.drawable.circle, null)
        // green tint for a successful unlock
        blink.backgroundTintList = ColorStateList.valueOf(0xFF4CD964.toInt())
        blink.visibility = View.VISIBLE
        val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_blink_success)
        blinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
                onComplete.onAnimationFinished()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        blink.startAnimation(blinkAnimation)
    }

    /**
     * Mirrors the slide-in: the top animation starts the circle and bottom slide-outs. At its end
     * all three are set GONE so they do not reappear in place, and then onComplete runs.
     */
    private fun slideOutTopWithBottom(onComplete: AnimationCallback) {
        val slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_down)
        slideOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideOutLockCircle()
                slideOutBottom()
            }

            override fun onAnimationEnd(animation: Animation) {
                top.visibility = View.GONE
                bottom.visibility = View.GONE
                circle.visibility = View.GONE
                onComplete.onAnimationFinished()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        top.startAnimation(slideOutAnimation)
    }

    private fun slideOutLockCircle() {
        val slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_left)
        circle.startAnimation(slideOutAnimation)
    }

    private fun slideOutBottom() {
        val slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_slide_out_right)
        bottom.startAnimation(slideOutAnimation)
    }

    /**
     * Shows the message under the password field and plays the red blink; clearError undoes only
     * the field part.
     */
    override fun showError(errorMessage: String) {
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = errorMessage
        blinkRedThreeTimes()
    }

    override fun clearError() {
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = ""
    }

    /**
     * Unlike the green blink, this sets no drawable or tint and has no completion callback; it
     * only hides the view when the animation ends.
     */
    private fun blinkRedThreeTimes() {
        blink.visibility = View.VISIBLE
        val blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_blink_error)
        blinkAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        blink.startAnimation(blinkAnimation)
    }

    override fun showFingerprintDialogOnResume(showDialogOnResume: Boolean) {
        this.showFingerprintDialogOnResume = showDialogOnResume
    }

    /**
     * Removing by id drops only the menu entry; fingerprintItem keeps its reference.
     */
    override fun disableFingerprintAuth() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    override fun disableRecoverPassword() {
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
    }

    private fun hideKeyboard() {
        SystemUtils.hideKeyboard(activity, view)
    }

    /**
     * Posted to the view's message queue so the toast is shown from the UI thread; it is skipped
     * when the view is gone.
     */
    override fun showToastMessage(message: String) {
        if (view != null) {
            requireView().post {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun showAlertText(text: String) {
        alert.visibility = View.VISIBLE
        alert.text = text
    }

    override fun showForgotPasswordText(text: String) {
        forgotPasswordItem.title = text
    }

    override fun showFingerprintText(text: String) {
        fingerprintItem.title = text
    }

    override fun showPasswordHint(text: String) {
        passwordTextInputLayout.hint = text
    }

    override fun showEditCodeText(text: String) {
        editCodeItem.title = text
    }

    override fun hidePasswordField() {
        passwordTextInputLayout.visibility = View.GONE
    }

    /**
     * After this, only the keyboard enter or done action can submit a password.
     */
    override fun disableTouchListener() {
        lockDialBackground.setOnClickListener(null)
    }

    /**
     * Of the three items, only the forgotten-password one remains in reset mode.
     */
    override fun setToolbarMenuResetMode() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        toolbar.menu.removeItem(R.id.edit_menu)
    }

    fun sendResetEmailTap() {
        // Public entry that asks the presenter to recover the password with false as its argument.
        presenter?.onRecoverPassword(false)
    }

    private fun showForgottenPasswordDialog() {
        SystemUtils.hideKeyboard(activity, view)
        ResetLockDialog
            .newInstance()
            .show(childFragmentManager, "app_lock_forgotten_dialog")
    }

    private fun showFingerprintDialog() {
        // Prevents stacking a second dialog when a child fragment tagged fingerprint_dialog
        // exists, for example when onResume and a menu tap both ask for one.
        if (isFingerprintDialogDisplayed()) {
            return
        }

        SystemUtils.hideKeyboard(activity, view)

        fingerprintView = FingerprintDialog
            .newInstance()
            .also { it.show(childFragmentManager) }
    }

    private fun isFingerprintDialogDisplayed(): Boolean {
        return childFragmentManager.findFragmentByTag("fingerprint_dialog")?.let { true } ?: false
    }

    private fun hideFingerprintIfPresent() {
        fingerprintView?.hide()
    }

    private fun showEditDialog() {
        SystemUtils.hideKeyboard(activity, view)

        val editDialog = EditLockDialog.newInstance()
        // When the edit dialog closes, the presenter is told through onForgotPasswordClicked.
        editDialog.setOnDismissListener { presenter?.onForgotPasswordClicked() }
        editDialog.show(childFragmentManager, "app_lock_settings")
    }

    private fun clearPasswordField() {
        passwordTextInputEditText.setText("")
    }

    private fun dismissSoftKeyboard() {
        SystemUtils.hideKeyboard(activity, view)
    }

    override fun onDestroyView() {
        // Unhooks the listeners set in initListeners. The watcher is removed before setText(null),
        // so clearing the field does not spin the knob.
        super.onDestroyView()
        lockDialBackground.setOnClickListener(null)
        passwordTextInputEditText.setOnEditorActionListener(null)
        passwordTextInputEditText.removeTextChangedListener(textWatcher)
        passwordTextInputEditText.onFocusChangeListener = null
        passwordTextInputEditText.setText(null)
    }

    companion object {
        /**
         * Used by spinCircle: each step is 36 degrees, so ten steps make a full turn, and MIN_RAND
         * and MAX_RAND bound the number of steps.
         */
        private const val STEP_DEGREES = 36
        private const val MIN_RAND = 1
        private const val MAX_RAND = 10
        private const val TOOL_BAR = "tool_bar"
        private const val BACKGROUND_COLOR = "background_color"
        private const val BLUR_RADIUS = 25
        private const val BLUR_DOWNSCALE_FACTOR = 0.30f

        @JvmStatic
        fun newInstance(): ShowLockFragment {
            return ShowLockFragment()
        }
    }

}
