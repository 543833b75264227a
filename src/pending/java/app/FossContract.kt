/*
 * Pairs a view, which shows or hides a license list and an HTML detail pane, with a presenter that
 * reacts to loading, selection and closing. It also declares reading and counting FossItem
 * entries.
 */
package app

import o.JsonParser

interface FossContract {
    interface View {
        fun displayFossList()
        fun displayToolbarTitle(title: String)
        fun dismissView()
        fun displayFossDetail(htmlContent: String)
        fun hideFossList()
        fun initAdapter(componentLicenses: List<ComponentLicense>)
        fun hideFossDetail()
    }

    interface Presenter {
        fun write()
        fun onLoad()
        fun onSelect(feature: JsonParser.Feature)
        fun onClose()
    }

    fun read(): List<FossItem>
    fun count(): Int

}
