package common

import android.view.View
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.roche.mytrialconnect.R
import o.NavView

/**
 * The sessions screen's views: a pager of session pages, a loading bar
 * and an empty state. Constructing it registers it as the fragment's nav view. Search and
 * filters go to the pages through the pager adapter.
 */
class SessionsNavView(
    fragment: SessionsNavFragment,
    val navDoc: SessionsNavDoc?,
    private val contentView: View
) : NavView(fragment, contentView) {

    var pagerAdapter: SessionsViewPagerAdapter? = null

    val views = Views(contentView)

    private val loadingViews = LoadingViews(contentView)

    init {
        fragment.setNavView(this)
    }

    fun getContentView(): View = contentView

    fun getLoadingViews(): LoadingViews = loadingViews

    /** Hands the adapter to the pager; set [pagerAdapter] first. */
    fun setupPager() {
        views.viewPager.adapter = pagerAdapter
        views.viewPager.isSaveEnabled = false
    }

    fun selectPage(position: Int) {
        views.viewPager.setCurrentItem(position, false)
    }

    fun refreshPager() {
        pagerAdapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        loadingViews.progressView.visibility = View.VISIBLE
    }

    fun showContent() {
        views.emptyView.visibility = View.GONE
        views.viewPager.visibility = View.VISIBLE
    }

    fun showEmptyState() {
        views.viewPager.visibility = View.GONE
        views.emptyView.visibility = View.VISIBLE
        views.emptyIcon.visibility = View.VISIBLE
        views.emptyMessage.visibility = View.VISIBLE
    }

    fun applySearch(text: String?) {
        pagerAdapter?.search(text)
    }

    fun applyFilters(filtersDocument: FiltersDocument?) {
        pagerAdapter?.filter(filtersDocument)
    }

    fun showMessage(message: String?, duration: Int) {
        Toast.makeText(contentView.context, message, duration).show()
    }

    class Views(root: View) : NavView.ViewHolder(root) {
        val viewPager: ViewPager = root.findViewById(R.id.sessions_pager)
        val emptyView: View = root.findViewById(R.id.empty_view)
        val emptyIcon: View = root.findViewById(R.id.emptyStateImage)
        val emptyMessage: View = root.findViewById(R.id.emptyStateText)
    }

    class LoadingViews(root: View) {
        val progressView: View = root.findViewById(R.id.loading_progressBar)
    }
}
