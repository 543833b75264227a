/*
 * Renders an EnumNavDoc as a vertical list of row views inside a scroll view. The constructor
 * finds the ScrollView and LinearLayout in the content view, creates the row builder and themes
 * the scroller. buildRows merges the document's headers with those of its elements that are not in
 * the nav bar. It then has the builder inflate them against the theme's nav JSON and replaces the
 * layout's children with the result. refresh rebuilds the rows and then applies the theme again.
 */
package o

import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.SpotManRowNavDoc
import com.prirero.android.models.navdoc.EnumNavDoc
import com.prirero.android.models.navdoc.RowNavDoc
import o.RowViewCache as RowBuilder

class EnumNavRenderer : NavDocRenderer<EnumNavDoc, EnumNavFragment> {
  private val scrollHolder: ScrollHolder
  private val rowBuilder: RowBuilder

  inner class ScrollHolder(itemView: View) : NavDocRenderer.Holder(itemView) {
    val scroller: ScrollView
    val content: LinearLayout

    init {
      scroller = itemView.findViewById<View>(R.id.scroller) as ScrollView
      content = itemView.findViewById<View>(R.id.content) as LinearLayout
    }
  }

  constructor(frg: EnumNavFragment, navDoc: EnumNavDoc, root: View) : super(frg, navDoc, root) {

    val view = contentView()
    scrollHolder = ScrollHolder(view)

    rowBuilder = RowBuilder()

    applyTheme()
  }

  override fun holder(): Holder {
    return scrollHolder
  }

  fun buildRows() {
    val systemNav = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc)

    val headers: MutableList<RowNavDoc> = ArrayList<RowNavDoc>()
    headers.addAll(navDoc!!.getHeaders())

    val rows = nonNavBarRows(navDoc)

    // With the banner layout, the single profilerow_nav row is retyped to profile_new_row_nav. The
    // theme's nav object also gets a profile_new_row_nav entry copied from profilerow_nav, so the
    // retyped row has styling under its new type. The cast throws if the theme nav is not an
    // ObjectNode.
    if (navDoc!!.isBannerLayoutEnabled) {
      markProfileRow(rows)
      (systemNav as ObjectNode).set<JsonNode?>(
          "profile_new_row_nav",
          systemNav.get("profilerow_nav"))
    }

    // Headers come first, followed by the filtered rows in document order.
    headers.addAll(rows)

    val built = rowBuilder.inflateRows(headers, systemNav)

    // now put views into the linear layout...
    scrollHolder.content.removeAllViews()
    for (v in built) {
      scrollHolder.content.addView(v)
    }
  }

  override fun refresh() {
    super.refresh()

    buildRows()

    applyTheme()
  }

  override fun applyTheme() {
    super.applyTheme()

    val systemNav = ThemeHelper.getInstance().themeOrLoad().getNav(navDoc)
    Themer.applyScrollView("view", scrollHolder.scroller, systemNav, ContrastModeColor.Background4)
  }

  companion object {
    /**
     * Returns a new list of the elements whose isInNavBar is false. A null doc gives an empty
     * list.
     */
    private fun nonNavBarRows(doc: EnumNavDoc?): List<SpotManRowNavDoc> {
      // rows shown in the nav bar are left out
      if (doc == null) {
        return emptyList()
      }

      // The cast is unchecked, so an element that is not a SpotManRowNavDoc only fails, with
      // ClassCastException, when the filter reads isInNavBar.
      @Suppress("UNCHECKED_CAST")
      return (doc.getElements() as List<SpotManRowNavDoc>)
                .filterTo(ArrayList()) { !it.isInNavBar }
    }

    private fun markProfileRow(rows: List<SpotManRowNavDoc>) {
      // Acts only when exactly one row has type profilerow_nav. With zero matches, or two or more,
      // singleOrNull returns null and nothing changes.
      rows.filter { it.renderInfo.rowNavRenderType == "profilerow_nav" }
          .singleOrNull()
          ?.renderInfo
          ?.rowNavRenderType = "profile_new_row_nav"
    }
  }
}
