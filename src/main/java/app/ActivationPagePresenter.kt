/*
 * Drives the activation screens: a presenter bound to one ActivationContract.View starts requests
 * through DataModels, observes their LiveData results on the view's lifecycle owner, and turns
 * them into view calls, analytics events and overridable hooks that subclasses fill in. Activation
 * info, the selected page index and the legal requirement list live in the companion, so every
 * presenter instance reads and writes the same values. openPage must set the index before the
 * page's fragment reads its page through findActivationPage. Activation codes end in
 * submitActivationCode, which either opens sync or asks about an event already activated.
 */
package app

import android.graphics.Color
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.prirero.android.R
import com.prirero.android.activation.data.DsAccountLoginPasswordCheckResponse
import com.prirero.android.activation.data.DsAccountLoginPasswordRecoveryResponse
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.analytics.properties.LoginProperty
import kotlinx.coroutines.launch
import java.util.Locale
import java.lang.ref.WeakReference
import androidx.fragment.app.Fragment
import o.KeyboardUtils
import common.AppConfig
import common.Logger
import common.NetworkState
import o.ActivationAnalytics
import o.ActivationContract
import o.AnalyticsRouter
import o.BrandingManager
import o.DataModels
import o.EventSession
import o.LoginEvent
import o.ScopeProvider
import o.ServiceLocator

/**
 * The branding manager defaults to the service locator's, and JvmOverloads lets Java callers pass
 * only the view.
 */
open class ActivationPagePresenter @JvmOverloads constructor(open val view: ActivationContract.View,
                                                             private val brandingManager: BrandingManager = ServiceLocator.brandingManager()) : ActivationAnalytics {

    companion object {
        /**
         * Kept in BaseActivationPresenter, so writes here and writes there change one value.
         */
        var activationInfo: ActivationInfo
            get() = BaseActivationPresenter.activationInfo
            set(value) { BaseActivationPresenter.activationInfo = value }
        /**
         * Same shared storage; openPage writes it and findActivationPage reads it.
         */
        var selectedPageIndex: Int
            get() = BaseActivationPresenter.selectedPageIndex
            set(value) { BaseActivationPresenter.selectedPageIndex = value }
        /**
         * One list for all presenters; loadLegalRequirements replaces it and page check boxes flip
         * the isAccepted flags of its entries.
         */
        var legalRequirements: ArrayList<LegalRequirement> = arrayListOf()

        fun clearLegalAcceptance() = legalRequirements.forEach { it.isAccepted = false }
        /**
         * True for an empty list, since all holds on no elements.
         */
        fun allLegalAccepted(): Boolean = legalRequirements.all { it.isAccepted }

        /**
         * Returns the ids of accepted entries and, on every call, also stores that set with the
         * legal requirements manager.
         */
        fun acceptedLegalIds(): Set<String> =
                legalRequirements.filter { it.isAccepted }.map { it.id }.toSet().also {
                    ServiceLocator.legalRequirementsManager().storeAppLegalRequirementsAcceptedIds(it)
                }

        /**
         * Gives the selected page only when the index is in range and its type matches; for
         * example, index 2 with two pages, or a type mismatch, yields a fresh default
         * ActivationType.
         */
        fun findActivationPage(activationTypeString: String): ActivationInfo.ActivationType {
            return if (activationInfo.pages.size > selectedPageIndex && activationInfo.pages[selectedPageIndex].type == activationTypeString) {
                activationInfo.pages[selectedPageIndex]
            } else
                ActivationInfo.ActivationType()
        }

        /**
         * True only outside universal app mode, for a public app that has a URL.
         */
        fun hasPublicAppUrl(): Boolean {
            return !this.activationInfo.universalAppMode && this.activationInfo.publicApp && this.activationInfo.publicAppUrl != null
        }

        fun isOnline(): Boolean {
            return NetworkState.isOnline()
        }

        /** The screen of the presenter built last (the one shown): hideKeyboard hides its keyboard. */
        private var shownView = WeakReference<ActivationContract.View>(null)

        /**
         * Does nothing when the last view is gone, is not a Fragment, or has no view.
         */
        fun hideKeyboard() {
            (shownView.get() as? Fragment)?.view?.let { KeyboardUtils.hide(it.context, it) }
        }
    }

    protected val translator = ServiceLocator.translator()
    protected var legalCheckEnabled: Boolean = true

    /**
     * Scores cached by the exact password string, so retyping an earlier password shows its score
     * without a new request; clearPasswordScores empties it.
     */
    private val passwordScores = HashMap<String, Int>()
    /**
     * The password most recently checked; only a response for it may update the view.
     */
    private var latestPassword: String? = null

    /**
     * ARGB hex handed to parseColorOr as the fallback button background.
     */
    private val defaultColor = "#FFFB4F15"
    private val themeHelper: ThemeHelper

    /**
     * Lazy, so one observer instance serves every strength request of this presenter.
     */
    private val passwordScoreObserver by lazy {
        Observer<Pair<String, NetworkResult<DsAccountLoginPasswordCheckResponse>>> { result ->
            val request = result.first
            val response = result.second

            run {
                if (response is NetworkResult.Success) {
                    val score = response.data.score
                    passwordScores[request] = score
                    // Older requests still cache their score but stay silent; for example, after
                    // typing "ab" then "abc", a late answer for "ab" is stored and not shown.
                    if (request == latestPassword) onPasswordScoreChanged(score)
                } else if (response is NetworkResult.Error) {
                    Logger.logError(response.exception)
                } else if (response is NetworkResult.Loading) {
                    Logger.log("checking password strength...")
                }
            }
        }
    }

    /**
     * Overridable; by default the score goes to updatePasswordStrength.
     */
    open fun onPasswordScoreChanged(score: Int?) = updatePasswordStrength(score)

    private val resetPasswordObserver by lazy {
        Observer<NetworkResult<DsAccountLoginPasswordRecoveryResponse>> { result ->
            if (result is NetworkResult.Success) {
                // A success whose ok flag is false is treated as a rejection, just like an error.
                if (result.data.ok)
                    onResetSucceeded()
                else
                    onActivationRejected()
            } else if (result is NetworkResult.Error) {
                Logger.logError(result.exception)
                onActivationRejected()
            } else if (result is NetworkResult.Loading) {
                Logger.log("reset password...")
            }
        }
    }

    open fun onResetSucceeded() {}
    open fun onActivationRejected() {}

    private val activationObserver by lazy {
        Observer<NetworkResult<ActivationInfo>> { result ->
            if (result is NetworkResult.Success) {
                // Stored in the shared companion state before any hook runs, so
                // onActivationSuccess and later pages read the new info.
                activationInfo = result.data
                // Connectivity is checked again; when offline, the loaded info is kept but the
                // screen shows the welcome failure texts with an enabled button.
                if (isOnline()) {
                    onActivationSuccess()
                } else {
                    Logger.logError("No Internet connection")
                    view.hideProgressBar()
                    view.showButton()
                    view.enableButton()
                    view.displayTitleText(localize("activation.welcome_screen.welcome_fail_title"))
                    view.displayDescriptionText(localize("activation.welcome_screen.welcome_fail_text"))
                    view.displayButtonText(localize("activation.welcome_screen.welcome_fail_button"))
                }
            } else if (result is NetworkResult.Error) {
                Logger.logError(result.exception)
                val errorName = result.exception.message
                // Error details go only to the log; subclasses decide what the screen shows.
                onActivationError()
            } else if (result is NetworkResult.Loading) {
                Logger.log("loading activation...")
            }
        }
    }

    open fun onActivationSuccess() {}
    open fun onActivationError() {}

    private val activationCodeObserver by lazy {
        Observer<NetworkResult<String>> { result ->
            if (result is NetworkResult.Success) {
                // The public app answered with a code, so the success is tracked and the code then
                // activates like a typed one.
                trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ok, null)
                submitActivationCode(result.data)
            } else if (result is NetworkResult.Error) {
                Logger.logError(result.exception)
                trackActivation(ActivationInfo.Type.PublicApp, LoginProperty.State.Ko, null)
            } else if (result is NetworkResult.Loading) {
                Logger.log("loading activation code...")
            }
        }
    }

    init {
        themeHelper = ThemeHelper.sharedInstance()
        // Each new presenter takes over shownView, so hideKeyboard acts on the newest screen, and
        // the weak reference does not keep a gone fragment alive.
        shownView = WeakReference(view)
    }

    /** A key translated with the login configuration's texts ([localize]), or with the app's only. */
    val String.localized: String get() = localize(this)
    /**
     * Uses the app's texts only, unlike localized.
     */
    val String.translated: String get() = translator.translate(this)

    /**
     * Off until enableAutologin; autologin ignores codes before that.
     */
    private var autologinEnabled = false

    /** A login post's answer may then activate at once (see [autologin]). */
    fun enableAutologin() {
        autologinEnabled = true
    }

    /** Activates with the code a login post answered (the query of its activation link), once enabled. */
    fun autologin(activationCode: String) {
        if (autologinEnabled) submitActivationCode(activationCode)
    }

    /** The page's own key when the login configuration gives one, else the screen's default key, localized. */
    fun translateBranding(key: String?, defaultKey: String): String = localize(key ?: defaultKey)

    fun translate(key: String?): String = localize(key)

    /** The legal requirement at [position] changes its acceptance; null: its check box already set it. */
    fun updateLegalRequirement(position: Int?) {
        if (position != null) legalRequirements.getOrNull(position)?.let { it.isAccepted = !it.isAccepted }
    }

    override fun onViewReady() {}

    /**
     * Sends a login event only when the router accepts it and the active event's user has not set
     * doNotTrack; with no active event, the event is tracked.
     */
    final override fun trackActivation(activationType: ActivationInfo.Type,
                                       state: LoginProperty.State,
                                       stepIndex: Int?) {
        AnalyticsRouter.getInstance().apply {
            LoginEvent(activationType, currentBrand(), state, stepIndex).apply {
                if (AnalyticsRouter.isValid(this)) {
                    val doNotTrack = EventSession.current().hasActiveEvent &&
                            EventSession.current().activeEvent!!.user.doNotTrack
                    if (!doNotTrack) {
                        track(this)
                    }
                }
            }
        }
    }

    /**
     * Same rules as trackActivation.
     */
    final override fun trackActivationStep(activationType: ActivationInfo.Type,
                                           state: LoginProperty.State,
                                           stepIndex: Int?) {
        AnalyticsRouter.getInstance().apply {
            LoginEvent(activationType, currentBrand(), state, stepIndex).apply {
                if (AnalyticsRouter.isValid(this)) {
                    val doNotTrack = EventSession.current().hasActiveEvent &&
                            EventSession.current().activeEvent!!.user.doNotTrack
                    if (!doNotTrack) {
                        track(this)
                    }
                }
            }
        }
    }

    fun loadActivationInfo() {
        val activationModel = DataModels.activationModel
        // When online the network request is used, otherwise the offline source; both feed
        // activationObserver.
        val request = if (isOnline())
            activationModel.loadActivationInfoOnline()
        else
            activationModel.loadActivationInfoOffline()

        // Observing on the view's lifecycle owner stops delivery once that owner is destroyed.
        request.observe(view.getLifecycleOwner(), activationObserver)
    }

    final override fun activateWithCode(activationCode: String) {
        submitActivationCode(activationCode)
    }

    fun submitActivationCode(activationCode: String) {
        // The repository lookup and the navigation run inside a coroutine of the shared scope, not
        // directly on the caller.
        ScopeProvider.scope.launch {
            // Codes are compared in upper case with an English locale, so "abc" matches a stored
            // "ABC" whatever the device language.
            val alreadyActivated = ServiceLocator.eventRepository().hasEventWithActCode(activationCode.uppercase(Locale.ENGLISH))
            val syncSpec = SyncFragment.syncFragmentDirections(activationCode, SyncParams.openedFromEventList(false).isAnInvitation(false), null)

            // A new code navigates to sync, marked as not opened from the event list and not an
            // invitation; a known code shows a dialog carrying the code instead.
            if (!alreadyActivated) {
                view.showFragment(syncSpec.actionId, syncSpec.arguments, false, true)
            } else {
                val title = translator.translate("instantiation.already_activated")
                val message = translator.translate("instantiation.reopen_activated_event")
                val ok = translator.translate("general.ok")
                val cancel = translator.translate("general.cancel")
                view.showDialog(title, message, ok, cancel, activationCode)
            }
        }
    }

    fun startPublicAppActivation() {
        val activationModel = DataModels.activationModel
        val request = activationModel.activateViaPublicApp()
        request.observe(view.getLifecycleOwner(), activationCodeObserver)
    }

    fun openPage(activationType: String, pageIndex: Int) {
        // Set before the fragment is shown so that its findActivationPage finds this page; an
        // unknown type still changes the index but shows nothing.
        selectedPageIndex = pageIndex

        when (activationType) {
            ActivationInfo.Type.AccountLogin.id -> {
                view.showActivationAccountLoginLandingFragment()
            }
            ActivationInfo.Type.PublicLogin.id -> {
                view.showActivationPublicLoginFragment()
            }
            ActivationInfo.Type.Standard.id -> {
                view.showActivationEmailLoginFragment()
            }
            ActivationInfo.Type.ThirdPartyLogin.id -> {
                view.showActivationThirdPartyLoginFragment()
            }
            ActivationInfo.Type.Sso.id -> {
                view.showActivationSsoFragment()
            }
            ActivationInfo.Type.StandardPlus.id -> {
                view.showActivationEventLoginFragment()
            }
        }
    }

    fun loadLegalRequirements() {
        // Each outcome ends in an overridable hook, so subclasses can refresh their legal views.
        ServiceLocator.legalRequirementsManager().getLegalRequirementsForBrand(currentBrand(), object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(requirements: ArrayList<LegalRequirement>) {
                // A failed download leaves the previous list untouched. A missing one replaces it
                // with an empty list.
                // Requirements a page already shows keep their objects, so its check boxes stay bound to the list.
                legalRequirements = ArrayList(requirements.map { loaded -> legalRequirements.firstOrNull { it.id == loaded.id } ?: loaded })
                onLegalRequirementsLoaded()
            }

            override fun onDownloadFailed(error: Throwable) {
                // Only the error message reaches the hook.
                onLegalDownloadFailed(error.message)
            }

            override fun onDownloadMissing() {
                legalRequirements = ArrayList()
                onLegalRequirementsMissing()
            }

        }, "ActivationPagePresenter")
    }

    open fun onLegalRequirementsLoaded() {}
    open fun onLegalDownloadFailed(message: String?) {}
    open fun onLegalRequirementsMissing() {}

    fun resetPassword(email: String, appSchemeId: String) {
        val accountModel = DataModels.passwordModel
        // The reset request carries the current brand; its result drives onResetSucceeded or
        // onActivationRejected.
        val response = accountModel.resetPassword(email, appSchemeId, currentBrand())

        response.observe(view.getLifecycleOwner(), resetPasswordObserver)
    }

    /**
     * A non-null key is looked up together with the activation info's i18n texts; a null key goes
     * to the translator alone.
     */
    fun localize(key: String?): String {
        return if (key != null)
            translator.translate(key, activationInfo.i18n)
        else
            translator.translate(key)
    }

    /**
     * A translation equal to its key counts as missing; for example, an untranslated
     * "general.password_check.low" yields an empty string.
     */
    fun translateOrEmpty(key: String): String = translator.translate(key).takeIf { it != key } ?: ""

    /** The password typed last: its strength is asked for (kept with its score) and shown. */
    fun setPassword(password: String) = checkPasswordStrength(password)

    fun checkPasswordStrength(password: String) {
        latestPassword = password
        // A cache hit answers at once, without a request.
        if (passwordScores.containsKey(password)) {
            onPasswordScoreChanged(passwordScores[password]);
            return
        }

        val liveData = DataModels.passwordModel.checkPasswordStrength(password)
        val function: (NetworkResult<DsAccountLoginPasswordCheckResponse>) -> Pair<String, NetworkResult<DsAccountLoginPasswordCheckResponse>> =
            { response -> Pair(password, response) }
        // Pairs each result with the password it was asked for, so the shared observer can tell
        // stale answers apart.
        val data = liveData.map(function)
        data.observe(view.getLifecycleOwner(), passwordScoreObserver)
    }

    final override fun clearPasswordScores() {
        // After this, every password's next check sends a new request.
        this.passwordScores.clear()
    }

    fun updatePasswordStrength(score: Int?) {
        val view = view
        // Only views that implement PasswordView show strength; for other views the score is
        // ignored.
        if (view is ActivationContract.PasswordView) {
            // A score of 0 shows low, 1 medium and 2 strong; any other value, such as 3, shows
            // very strong.
            if (score == 0)
                view.displayPasswordDescription(
                        translateOrEmpty("general.password_check.low"),
                        R.color.password_check_text_low)
            else if (score == 1)
                view.displayPasswordDescription(
                        translateOrEmpty("general.password_check.medium"),
                        R.color.password_check_text_medium)
            else if (score == 2)
                view.displayPasswordDescription(
                        translateOrEmpty("general.password_check.strong"),
                        R.color.password_check_text_strong)
            else
                view.displayPasswordDescription(
                        translateOrEmpty("general.password_check.very_strong"),
                        R.color.password_check_text_very_strong)
        }
    }

    /**
     * Both theme branches pass their colors through this overridable hook.
     */
    open fun applyButtonColors(color: Int, fontColor: Int) {
        view.setButtonColor(color)
        view.setButtonFontColor(fontColor)
    }

    override fun applyTheme() {
        // Themes without an activation_screens section fall back to the events list navigation bar
        // colors.
        if (themeHelper.themeOrLoad().root.get("activation_screens") == null) {

            val navigationLegacy = themeHelper.themeOrLoad().getNav("eventslist_nav")

            val buttonBackgroundColorCode = navigationLegacy.path("navigation_bar")
                    .path("background_color").asText()
            // parseColorOr gets defaultColor as the fallback for the background and white for the
            // font.
            val buttonBackgroundColor = themeHelper.parseColorOr(buttonBackgroundColorCode,
                    Color.parseColor(defaultColor))
            val buttonFontColorCode = navigationLegacy.path("navigation_bar")
                    .path("title")
                    .path("font_color")
                    .asText()
            val buttonFontColor = themeHelper.parseColorOr(buttonFontColorCode, Color.WHITE)

            applyButtonColors(buttonBackgroundColor, buttonFontColor)
        } else {
            // Not null here, because the branch above already checked it.
            val navigation = themeHelper.themeOrLoad().root.get("activation_screens")!!

            val buttonBackgroundColorCode = navigation.path("button")
                .path("background_color").asText()
            val buttonBackgroundColor = themeHelper.parseColorOr(buttonBackgroundColorCode, Color.parseColor(defaultColor))
            val buttonFontColorCode = navigation.path("button")
                .path("title")
                .path("font_color")
                .asText()
            val buttonFontColor = themeHelper.parseColorOr(buttonFontColorCode, Color.WHITE)

            applyButtonColors(buttonBackgroundColor, buttonFontColor)
        }
    }

    /**
     * if we have a rebranding apply it
     */
    fun currentBrand(): String =
            if (brandingManager.hasRebranding())
                brandingManager.rebranding
            else
                AppConfig.instance.branding()
}
