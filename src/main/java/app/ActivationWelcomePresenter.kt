package app

import android.content.ActivityNotFoundException
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.models.ActivationInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.view.ViewCompat as ViewIds
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer as ResultObserver
import common.AppDispatchers as CoroutineContexts
import common.AppLogger
import o.App
import o.BrandingManager
import o.CipherState
import o.ServiceLocator as AppDependencies

/**
 * Presenter for the activation welcome screen. It drives the view's progress bar, button, images
 * and footer labels from the activationInfo held on BaseActivationPresenter, and routes continue,
 * footer and scan actions to view navigation.
 */
class ActivationWelcomePresenter private constructor(private val view: ActivationWelcomeContract.View, brandingManager: BrandingManager) : BaseActivationPresenter(view, brandingManager), ActivationWelcomeContract.Presenter {
    /**
     * The public constructor takes the branding manager from AppDependencies; the private primary
     * constructor receives it explicitly.
     */
    constructor(view: ActivationWelcomeContract.View) : this(view, AppDependencies.brandingManager())

    override fun start() {
        // The button is hidden and the progress bar shown before loading starts, so the user
        // cannot continue mid-load; showLoaded, enableRetry, showError and resetButton each show
        // the button again.
        view.hideButton()
        view.showProgressBar()
        loadActivation()
        val scanEnabled = MutableLiveData<Boolean>()
        // The preference is read on the background dispatcher inside the application scope, and
        // postValue hands the result to the main thread; the observer below is bound to the view's
        // lifecycle owner, so it only updates the scan icon while that owner is active.
        AppDependencies.applicationScope.launch { withContext(CoroutineContexts.background()) { readPreferenceFlag() }.let { scanEnabled.postValue(it) } }
        scanEnabled.observe(view.getLifecycleOwner(), ResultObserver { if (it) view.showScanIcon() else view.hideScanIcon() })
    }

    override fun showWelcome() {
        setContentLoaded(false)
        view.displayTitleText(translate("activation.welcome_screen.welcome_title"))
        view.displayDescriptionText(translate("activation.welcome_screen.welcome_text"))
        view.displayButtonText(translate("activation.welcome_screen.welcome_button_title"))
        // Kotlin's infix or does not short-circuit, so UniversalAppMode.isEnabled() is evaluated
        // even when activationInfo.universalAppMode is already true.
        if (BaseActivationPresenter.activationInfo.universalAppMode or UniversalAppMode.isEnabled()) {
            view.showUniversalAppImage()
            view.showUniversalAppLabel()
            view.setUniversalAppLabel(translate("rebranding.rebranding_labels.rebrand_button"))
        } else {
            view.showDefaultAppImage()
            view.hideUniversalAppLabel()
        }
        view.setLeftFooterLabel(translate(BaseActivationPresenter.activationInfo.leftFooter?.title))
        view.setRightFooterLabel(translate(BaseActivationPresenter.activationInfo.rightFooter?.title))
        if (BaseActivationPresenter.activationInfo.showFoss) {
            view.showFossLibraryLabel()
            view.setCenterFooterLabel(translate("foss.landing_button"))
        } else {
            view.hideFossLibraryLabel()
        }
        onWelcomeShown()
    }

    override fun showLoaded() {
        // This differs from enableRetry and resetButton only by marking the content as loaded
        // first.
        setContentLoaded(true)
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
    }

    override fun enableRetry() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
    }

    override fun showError(message: String?) {
        // A toast appears only for a non-null message, but the button is shown disabled in both
        // cases.
        message?.let { view.showToastMessage(it) }
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun resetButton() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
    }

    override fun onContinueClicked() {
        // The branches are checked in order and the first match wins: a pending activation reload,
        // then activation of a public app from a search result, then page navigation. For example,
        // with three pages and neither of the first two conditions true, the list page fragment is
        // shown instead of a single page.
        when {
            shouldLoadActivation() -> {
                view.hideButton()
                view.showProgressBar()
                loadActivation()
            }
            hasSearchResult() -> {
                view.hideButton()
                view.showProgressBar()
                activatePublicApp()
            }
            BaseActivationPresenter.activationInfo.pages.size > 1 -> view.showActivationListPageFragment()
            else -> openPage(BaseActivationPresenter.activationInfo.pages[0].type, 0)
        }
    }

    override fun onUniversalLoginClicked() {
        view.showActivationUniversalLoginFragment()
    }

    override fun onRightFooterClicked() {
        openFooter(BaseActivationPresenter.activationInfo.rightFooter)
    }

    override fun onFossLabelClicked() {
        view.showOpenSourceDialog()
    }

    override fun onLeftFooterClicked() {
        openFooter(BaseActivationPresenter.activationInfo.leftFooter)
    }

    /**
     * Email footers open a mail intent and Url footers open a custom tab; any other footer type
     * does nothing. ActivityNotFoundException is thrown when no installed app can handle the
     * intent, and it is logged instead of crashing the screen.
     */
    private fun openFooter(footer: ActivationInfo.Footer) {
        try {
            if (footer.type == ActivationInfo.Footer.FooterType.Email)
                view.createMailIntent(footer)
            else if (footer.type == ActivationInfo.Footer.FooterType.Url)
                view.createCustomTabsIntent(footer)
        } catch (e: ActivityNotFoundException) {
            AppLogger.error(e.message)
        }
    }

    override fun applyTheme(primaryColor: Int, secondaryColor: Int) {
        super.applyTheme(primaryColor, secondaryColor)
        view.enableButton()
        view.themeUniversalAppImageBackgroundColor()
    }

    override fun showScanFragment() {
        view.showActivationWithScanFragment()
    }

    companion object {
        /**
         * These three values are XORed into every character that decrypt produces, and they are
         * assigned in initCipherKeys.
         */
        private var cipherMask: Int = 0
        private var cipherKey: Long = 0L
        private var cipherChar: Char = '\u0000'

        /**
         * This init block runs once, when the companion is first loaded, so the key fields are set
         * before the first decrypt call.
         */
        init {
            initCipherKeys()
        }

        // Reads a boolean preference under an encoded key, false by default.
        @JvmStatic
        fun readPreferenceFlag(): Boolean = PreferenceManager
            .getDefaultSharedPreferences(App.context)
            .getBoolean(decrypt(Gravity.getAbsoluteGravity(0, 0),
                charArrayOf(),
                charArrayOf(),
                charArrayOf(),
                (118 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()).intern(), false)

        // Decodes an encoded string constant.
        private fun decrypt(offset: Int, seed: CharArray, key: CharArray, data: CharArray, mask: Char): String {
            val result: String
            // The loop counter and the current character live in the shared CipherState fields, so
            // the whole decode holds CipherState.lock to stop concurrent calls from overwriting
            // each other's index.
            synchronized(CipherState.lock) {
                // The key and seed arrays are cloned, so the caller's arrays stay unchanged.
                val state = key.clone()
                val mix = seed.clone()
                state[0] = (mask.code xor state[0].code).toChar()
                mix[2] = mix[2] + offset
                val length = data.size
                val out = CharArray(length)
                CipherState.index = 0
                while (CipherState.index < length) {
                    // The state and mix arrays are used as four-slot rings. For index 5, nextIndex
                    // is 3 and targetIndex is 0.
                    val nextIndex = (CipherState.index + 2) % 4
                    val targetIndex = (CipherState.index + 3) % 4
                    CipherState.current = ((state[CipherState.index % 4].code * 32718 + mix[nextIndex].code) % 65535).toChar()
                    // The same product is divided rather than reduced, so this carry value is fed
                    // into the mix slot for later steps.
                    mix[targetIndex] = ((state[targetIndex].code * 32718 + mix[nextIndex].code) / 65535).toChar()
                    state[targetIndex] = CipherState.current
                    val position = CipherState.index
                    val encoded = data[CipherState.index]
                    // state[targetIndex] was just set to the new value, so each output char is
                    // that value XORed with the encoded char and the companion values, truncated
                    // through Int to a 16-bit Char.
                    out[position] = (state[targetIndex].code.toLong() xor encoded.code.toLong() xor cipherKey
                            xor cipherMask.toLong() xor cipherChar.code.toLong()).toInt().toChar()
                    CipherState.index++
                }
                result = String(out)
            }
            return result
        }

        @JvmStatic
        internal fun initCipherKeys() {
            cipherMask = 0
            cipherKey = 3344404522276856427L
            cipherChar = '\u0000'
        }
    }

    /**
     * Records a view's layout position so it can be shifted back to a desired top offset. Only the
     * secondary constructor is reachable from outside, and it always sets the view and marks the
     * offset enabled.
     */
    class ViewOffset private constructor() {
        lateinit var view: View
        var offsetTop: Int = 0
        var layoutTop: Int = 0
        var layoutLeft: Int = 0
        var enabled: Boolean = false

        constructor(view: View) : this() {
            this.view = view
            enabled = true
        }

        fun applyOffsets() {
            val target = view
            // The view is moved by the gap between the wanted and the current top. For example,
            // with layoutTop 100, a current top of 120 and offsetTop 30, it moves by 30 - 20 = 10,
            // so the top ends at 130.
            ViewIds.offsetTopAndBottom(view, offsetTop - (target.top - layoutTop))
            val view2 = view
            // The left edge gets no extra offset, only a return to layoutLeft.
            ViewIds.offsetLeftAndRight(view, 0 - (view2.left - layoutLeft))
        }
    }
}
