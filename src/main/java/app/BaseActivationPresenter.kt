package app

import android.graphics.Color
import androidx.lifecycle.Observer
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import common.NetworkState
import o.BrandingManager
import o.DataModels
import o.ServiceLocator

/**
 * Base of the welcome presenter: loads the login configuration (ActivationInfo) shared by all
 * activation screens, opens its pages, starts a public-app activation and translates with the
 * configuration's own texts.
 */
abstract class BaseActivationPresenter(private val view: o.ActivationContract.View, protected val brandingManager: BrandingManager) {

    companion object {
        lateinit var activationInfo: ActivationInfo
        var selectedPageIndex = 0

        fun isActivationInfoLoaded(): Boolean = ::activationInfo.isInitialized
    }

    private var contentLoaded = false

    // What a load or a public-app activation shows: the welcome page overrides these.
    open fun showWelcome() {}
    open fun showLoaded() {}
    open fun enableRetry() {}
    open fun showError(message: String?) {}
    open fun resetButton() {}

    val translations get() = ServiceLocator.translator()

    fun localize(key: String?): String = translate(key)

    fun openActivation(activationType: String, position: Int) = openPage(activationType, position)

    fun setContentLoaded(loaded: Boolean) {
        contentLoaded = loaded
    }

    /** Loaded once per presenter: a failed load leaves the content unloaded, so continue loads again. */
    fun shouldLoadActivation(): Boolean = !contentLoaded

    fun loadActivation() {
        val model = DataModels.activationModel
        val request = if (NetworkState.isOnline()) model.loadActivationInfoOnline() else model.loadActivationInfoOffline()
        request.observe(view.getLifecycleOwner(), Observer { result ->
            when (result) {
                is NetworkResult.Success -> {
                    activationInfo = result.data
                    showWelcome()
                    showLoaded()
                }
                is NetworkResult.Error -> {
                    showError(result.exception.message)
                    enableRetry()
                }
                else -> {}
            }
        })
    }

    /** A public app with its URL (outside universal-app mode) activates itself instead of showing the pages. */
    fun hasSearchResult(): Boolean =
        !activationInfo.universalAppMode && activationInfo.publicApp && activationInfo.publicAppUrl != null

    fun activatePublicApp() {
        DataModels.activationModel.activateViaPublicApp().observe(view.getLifecycleOwner(), Observer { result ->
            when (result) {
                is NetworkResult.Success -> {
                    val directions = SyncFragment.syncFragmentDirections(result.data, SyncParams.openedFromEventList(false).isAnInvitation(false), null)
                    view.showFragment(directions.actionId, directions.arguments, false, true)
                }
                is NetworkResult.Error -> {
                    showError(result.exception.message)
                    resetButton()
                }
                else -> {}
            }
        })
    }

    fun openPage(activationType: String, pageIndex: Int) {
        selectedPageIndex = pageIndex
        when (activationType) {
            ActivationInfo.Type.AccountLogin.id -> view.showActivationAccountLoginLandingFragment()
            ActivationInfo.Type.PublicLogin.id -> view.showActivationPublicLoginFragment()
            ActivationInfo.Type.Standard.id -> view.showActivationEmailLoginFragment()
            ActivationInfo.Type.ThirdPartyLogin.id -> view.showActivationThirdPartyLoginFragment()
            ActivationInfo.Type.Sso.id -> view.showActivationSsoFragment()
            ActivationInfo.Type.StandardPlus.id -> view.showActivationEventLoginFragment()
        }
    }

    /** Translates with the login configuration's texts once it is loaded. */
    fun translate(key: String?): String =
        if (isActivationInfoLoaded() && activationInfo.i18n != null) ServiceLocator.translator().translate(key, activationInfo.i18n)
        else ServiceLocator.translator().translate(key)

    /** Once the welcome texts stand, the button takes the theme's navigation-bar colours. */
    fun onWelcomeShown() {
        val helper = ThemeHelper.sharedInstance()
        val bar = helper.themeOrLoad().getDefault().path("navigation_bar")
        applyTheme(helper.parseColorOr(bar.path("background_color").asText(), Color.parseColor("#FFFB4F15")),
            helper.parseColorOr(bar.path("title").path("font_color").asText(), Color.WHITE))
    }

    open fun applyTheme(primaryColor: Int, secondaryColor: Int) {
        view.setButtonColor(primaryColor)
        view.setButtonFontColor(secondaryColor)
    }
}
