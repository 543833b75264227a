package o

import app.BaseActivationPresenter

/** Texts of the login configuration's pages: a page's own text key, else the screen's default key, translated with the configuration's texts. */
object BrandingTranslations {
    @JvmStatic
    fun translateBranding(text: String?, defaultKey: String): String =
        if (BaseActivationPresenter.isActivationInfoLoaded()) ServiceLocator.translator().translate(text ?: defaultKey, BaseActivationPresenter.activationInfo.i18n)
        else ServiceLocator.translator().translate(text ?: defaultKey)
}
