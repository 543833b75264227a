package o

import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the bundled licence file (assets/licenses.json) and shows its components; a picked
 * component shows its licence texts, back returns to the list, and from the list closes.
 */
class OpenSourcePresenter(private val app: App, private val view: OpenSourceContract.View) : OpenSourceContract.Presenter {

    private var detailShown = false

    override fun load() {
        view.displayToolbarTitle(ServiceLocator.translator().translate("foss.title"))
        view.displayFossList()
        ServiceLocator.applicationScope.launch {
            val licenses = withContext(Dispatchers.IO) { read(app) }
            withContext(Dispatchers.Main) { view.initAdapter(licenses.componentLicenses) }
        }
    }

    override fun onBackClicked() {
        view.dismissView()
    }

    override fun onItemClicked(item: LicenseEntry) {
        detailShown = true
        view.hideFossList()
        view.displayFossDetail(item.htmlText)
        view.displayToolbarTitle(item.name)
    }

    override fun onBackPressed() {
        if (detailShown) {
            detailShown = false
            view.hideFossDetail()
            view.displayFossList()
            view.displayToolbarTitle(ServiceLocator.translator().translate("foss.title"))
        } else {
            view.dismissView()
        }
    }

    companion object {
        @Volatile
        private var licenses: BlackDuckLicenses = BlackDuckLicenses()

        /** The bundled licences; an app without the file lists none. */
        fun read(app: App): BlackDuckLicenses = try {
            app.assets.open("licenses.json").use { ObjectMapperFactory.getMapper().readValue(it, BlackDuckLicenses::class.java) }
        } catch (e: java.io.IOException) {
            BlackDuckLicenses()
        }.also { licenses = it }

        /** A component's entry: the texts of the licences naming it, then its copyright and notice texts. */
        fun entryFor(license: ComponentLicense): LicenseEntry {
            val name = license.component.projectName
            val texts = licenses.licenseTexts.filter { text -> text.components.any { it.projectName == name } }.joinToString("<br><br>") { it.text }
            val copyright = licenses.componentCopyrightTexts.firstOrNull { it.componentProjectName == name }?.copyrightTexts?.joinToString("") ?: ""
            val notice = licenses.componentNoticeTexts.firstOrNull { it.componentProjectName == name }?.noticeText ?: ""
            return LicenseEntry(name, texts + "<br><br>" + copyright + "<br><br>" + notice + "<br><br>")
        }
    }
}
