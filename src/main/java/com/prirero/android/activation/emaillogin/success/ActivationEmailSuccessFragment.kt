/*
 * Drives the activation screen shown after an email was sent, with one of two layouts: a PIN-entry
 * form or a single open-email button. The presenter is created and loads its arguments in
 * onCreate, so a showPinLayout callback made then fixes which layout onCreateView inflates. The
 * presenter fills texts through the view callbacks, while clicks and completed digit entries go
 * back to it. A resend countdown runs as a coroutine on a shared scope and is cancelled when the
 * view is destroyed, and backend status codes are mapped to error dialogs.
 */
package com.prirero.android.activation.emaillogin.success

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.ScopeProvider as AppScope
import common.AppConfig
import o.DigitViewListener as DigitInputListener
import app.EmailPinContract as EmailSuccessPresenter
import app.EmailPinView as EmailSuccessView
import app.EmailPinPresenter as EmailSuccessPresenterFactory
import o.DigitView as PinDigitView
import androidx.core.content.ContextCompat
import o.BackEndErrorDialogs
import o.KeyboardUtils

/**
 * Acts as the presenter's view and as the digit listener of the PIN boxes it creates.
 */
class ActivationEmailSuccessFragment :
    ActivationPageFragment(),
    EmailSuccessView,
    DigitInputListener {

    /**
     * Present in both layouts; the countdown coroutine rewrites its text and clickability.
     */
    lateinit var resendTextView: TextView

    companion object {

        /**
         * Status codes matched in showBackEndErrorDialog; any other value falls to the generic
         * dialog.
         */
        private const val ERROR_500 = 500
        private const val ERROR_502 = 502
        private const val ERROR_504 = 504
        private const val ERROR_400 = 400
        private const val ERROR_401 = 401
        private const val ERROR_405 = 405
        private const val ERROR_412 = 412

        /**
         * Dialog ids passed to BackEndErrorDialogs.show; 405 and 412 share
         * INCOMPATIBLE_STATE_DIALOG, and 500, 502 and 504 each get their own.
         */
        private const val CHECK_EMAIL_DIALOG = 1150
        private const val INCOMPATIBLE_STATE_DIALOG = 1151
        private const val INVALID_JSON_FILE_DIALOG = 1152
        private const val BACKEND_DATA_NO_ANSWER_DIALOG = 1154

        private const val ERROR_500_DIALOG = 1158
        private const val ERROR_502_DIALOG = 1157
        private const val ERROR_504_DIALOG = 1156
    }

    internal lateinit var presenter: EmailSuccessPresenter
    private var digitView: PinDigitView? = null
    /**
     * Must be set before onCreateView; openEmailLabel and invalidPinTextView are initialized only
     * in the PIN layout, and questionTextView and button only in the other, so touching the wrong
     * lateinit field throws UninitializedPropertyAccessException.
     */
    private var showPinLayout = false
    /**
     * Holds the running countdown so a new one or onDestroyView can cancel it.
     */
    private var resendCountDownJob: Job? = null

    private lateinit var openEmailLabel: TextView
    private lateinit var invalidPinTextView: TextView
    private lateinit var questionTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // loadArguments runs here, before any view exists, so a showPinLayout call it triggers
        // decides the inflated layout.
        presenter =
            EmailSuccessPresenterFactory(
                AppConfig.instance.scheme(),
                arguments,
                this
            )
        presenter.loadArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View

        if (showPinLayout) {
            // layout with PIN entry
            view = inflater.inflate(R.layout.activation_email_success_pin, null)

            invalidPinTextView = view.findViewById(R.id.invalidPin)

            // digit view
            val digitsContainer = view.findViewById<ViewGroup>(R.id.digit_placeholder)

            // Passing this as listener routes onDigitsComplete and onDigitsChange back to this
            // fragment.
            digitView = PinDigitView(requireActivity(), this)
            openEmailLabel = view.findViewById(R.id.openEmailLabel)
            digitsContainer.addView(digitView?.digitLayout)
        } else {
            // layout with open email button
            view = inflater.inflate(R.layout.activation_email_success, null)

            questionTextView = view.findViewById(R.id.question)

            // single button
            button = view.findViewById(R.id.openEmailButton)
        }

        // These views exist in both layouts and are looked up before showContent, so presenter
        // callbacks made from showContent find them initialized.
        titleTextView = view.findViewById(R.id.title)
        descriptionTextView = view.findViewById(R.id.description)
        progressBar = view.findViewById(R.id.progressBar)

        resendTextView = view.findViewById(R.id.resend)

        presenter.showContent()

        return view
    }

    override fun showPinLayout() {
        showPinLayout = true
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached in onStart, when the views from onCreateView are guaranteed to
        // exist.
        initListeners()
    }

    override fun onResume() {
        super.onResume()

        // Focuses the hidden text field behind the digit boxes and opens the keyboard so typing
        // can start at once.
        if (showPinLayout && digitView != null) {
            digitView!!.binding.hiddenDigitText.let {
                it.requestFocus()
                KeyboardUtils.showKeyboard(it.context, it)
            }
        }
    }

    private fun initListeners() {
        if (showPinLayout) {
            openEmailLabel.setOnClickListener {
                presenter.onOpenEmailClicked()
            }
        } else {
            // email button
            button.setOnClickListener {
                presenter.onOpenEmailClicked()
            }
        }

        // resend button
        resendTextView.setOnClickListener {
            presenter.onResendClicked()
        }
    }

    override fun displayQuestionText(question: String) {
        questionTextView.text = question
    }

    override fun displayOpenEmailText(open: String?) {
        if (showPinLayout) {
            openEmailLabel.text = open
            // In the PIN layout the label is tinted like a link; in the other layout the button
            // gets the button colors.
            openEmailLabel.setTextColor(buttonBackgroundColor)
        } else {
            button.text = open
            button.setBackgroundColor(buttonBackgroundColor)
            button.setTextColor(buttonFontTextColor)
        }
    }

    override fun displayResendText(resend: String?) {
        resendTextView.text = resend
        resendTextView.setTextColor(buttonBackgroundColor)
    }

    override fun showResendText() {
        resendTextView.isVisible = true
    }

    override fun hideResendText() {
        resendTextView.isVisible = false
    }

    override fun openEmailApp() {
        try {
            // Builds a selector intent for the email app category; if no app can start, the
            // exception ends in a toast instead of a crash.
            val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ex: Exception) {
            // no email app could be started
            Toast.makeText(requireActivity(), "Default email app not found", Toast.LENGTH_SHORT).show()
        }
    }

    // Digit input
    override fun onDigitsComplete(digits: CharSequence) {
        // The full PIN is handed to the presenter, which decides whether it is valid.
        presenter.onPinEntered(digits)
    }

    override fun onDigitsChange(digits: CharSequence) {
        // Any edit clears the error state so a new attempt starts without red boxes.
        hideInvalidCodeLayout()
    }

    override fun showInvalidCodeLayout() {
        invalidPinTextView.visibility = View.VISIBLE

        digitView?.let {
            // Every digit box gets the error drawable; hideInvalidCodeLayout swaps back to the
            // normal one.
            val emptyTransparentDrawable = it.context.getDrawable(R.drawable.digit_box_error)
            it.digitFields.forEach { editText ->
                editText.background = emptyTransparentDrawable
            }
        }
    }

    fun hideInvalidCodeLayout() {
        invalidPinTextView.visibility = View.INVISIBLE

        digitView?.let {
            val emptyTransparentDrawable = it.context.getDrawable(R.drawable.digit_box)
            it.digitFields.forEach { editText ->
                editText.background = emptyTransparentDrawable
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun startResendCountDown(label: String?, countDownStartSecond: Int) {
        // Cancelling first keeps two loops from writing to the same text view.
        resendCountDownJob?.cancel()
        // Example with countDownStartSecond 60: after one second the text reads label plus "
        // (00:59)", ticking down to " (00:00)", when the text becomes clickable again. A start
        // value of zero or less skips the loop, so nothing changes.
        resendCountDownJob = AppScope.scope.launch {
            var countDown = countDownStartSecond
            while (countDown > 0) {
                delay(1000)
                countDown--

                // countdown started, disable resend button
                resendTextView.isClickable = false
                // Disabling and recoloring are repeated on every tick, after that tick's
                // one-second delay.
                resendTextView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.meeting_status_maybe))

                resendTextView.text =
                    label +
                        " (${DateUtils.formatElapsedTime(countDown.toLong())})"

                if (countDown == 0) {
                    // countdown finished, we need show resend button again
                    resendTextView.isClickable = true
                    // At zero the presenter restores the normal resend label, replacing the last
                    // countdown text.
                    presenter.restoreResendText()
                }
            }
        }
    }

    override fun displayInvalidCodeText(invalidMessage: String) {
        invalidPinTextView.text = invalidMessage
    }

    override fun clearPinFields(millisBeforeExecution: Long) {
        // Clears the visible boxes and the hidden field after the delay; if the view was destroyed
        // by then, digitView is null and nothing happens.
        Handler().postDelayed(
            {
                digitView?.let { digitView ->
                    digitView.digitFields.forEach { text ->
                        text.setText("")
                    }

                    digitView.binding.hiddenDigitText.setText("")
                }
            },
            millisBeforeExecution
        )
    }

    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        // Server errors and unknown codes point the user to activation assistance, 400 and 401
        // report an invalid activation code, and 405 and 412 report a manifest incompatibility.
        when (errorCode) {
            ERROR_500 -> {
                BackEndErrorDialogs.show(childFragmentManager, ERROR_500_DIALOG, "instantiation.activation_assistance", null)
            }
            ERROR_502 -> {
                BackEndErrorDialogs.show(childFragmentManager, ERROR_502_DIALOG, "instantiation.activation_assistance", null)
            }
            ERROR_504 -> {
                BackEndErrorDialogs.show(childFragmentManager, ERROR_504_DIALOG, "instantiation.activation_assistance", null)
            }
            ERROR_400 -> {
                BackEndErrorDialogs.show(childFragmentManager, CHECK_EMAIL_DIALOG, "instantiation.invalid_activation_code", null)
            }
            ERROR_401 -> {
                BackEndErrorDialogs.show(childFragmentManager, INVALID_JSON_FILE_DIALOG, "instantiation.invalid_activation_code", null)
            }
            ERROR_405 -> {
                BackEndErrorDialogs.show(childFragmentManager, INCOMPATIBLE_STATE_DIALOG, "instantiation.manifest_incompatibility", null)
            }
            ERROR_412 -> {
                BackEndErrorDialogs.show(childFragmentManager, INCOMPATIBLE_STATE_DIALOG, "instantiation.manifest_incompatibility", null)
            }
            else -> {
                BackEndErrorDialogs.show(childFragmentManager, BACKEND_DATA_NO_ANSWER_DIALOG, "instantiation.activation_assistance", null)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the digit view and cancelling the countdown stops later callbacks and ticks
        // from touching the destroyed views.
        digitView = null
        resendCountDownJob?.cancel()
        resendCountDownJob = null
    }
}
