package common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.roche.mytrialconnect.R
import o.NavView
import o.ServiceLocator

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

    /** Without sessions the pager is hidden and the empty state says there is no content. */
    fun showEmptyState() {
        views.viewPager.visibility = View.GONE
        views.emptyMessage.text = ServiceLocator.translator().translate("list_nav.nocontents.title")
        views.emptyView.visibility = View.VISIBLE
        views.emptyIcon.visibility = View.VISIBLE
        views.emptyMessage.visibility = View.VISIBLE
    }

    fun applySearch(text: String?) {
        pagerAdapter?.search(text)
    }

    override fun applyFilters(filtersDocument: FiltersDocument?) {
        pagerAdapter?.filter(filtersDocument)
    }

    override fun showMessage(message: String?, duration: Int) {
        Toast.makeText(contentView.context, message, duration).show()
    }

    class Views(root: View) : NavView.ViewHolder(root) {
        val viewPager: ViewPager = root.findViewById(R.id.sessions_pager)
        /** The app's empty-state layout, placed hidden in the screen's spinner container. */
        val emptyView: View = inflateEmptyState(root)
        val emptyIcon: ImageView = emptyView.findViewById(R.id.emptyStateImage)
        val emptyMessage: TextView = emptyView.findViewById(R.id.emptyStateText)

        private fun inflateEmptyState(root: View): View {
            val container: ViewGroup = root.findViewById(R.id.container_with_spinner) ?: root as ViewGroup
            val emptyState = LayoutInflater.from(root.context).inflate(R.layout.block_empty_state, container, false)
            emptyState.visibility = View.GONE
            container.addView(emptyState)
            return emptyState
        }
    }

    class LoadingViews(root: View) {
        val progressView: View = root.findViewById(R.id.loading_progressBar)
    }
}
