/*
 * Shows session rows from the navDoc's source loader as pages of a view pager, one page per page
 * key, with a search field and a filters item in the options menu. On a first view creation the
 * source stream is observed, and each emission clears the stored rows and pages, builds row infos
 * on a background dispatcher, groups them into sorted pages with PageListBuilder, adds them to the
 * adapter and moves to the remembered or start page. When the view is recreated while rows are
 * still held, the saved page list refills the kept adapter instead of loading again. Local
 * broadcasts keyed by the doc id clear the filters or the search; onCreate registers the receivers
 * and onDestroy removes them under the same id check.
 */
package com.prirero.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.RowRenderInfo
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.utils.RenderValues
import common.AppDispatchers
import common.Logger as AppLog
import common.CatchingStream
import common.CoroutineHelpers
import o.SystemUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcasts
import o.App
import androidx.core.view.MenuItemCompat as MenuItemHelper
import common.RowInfoLoader
import common.ScopeLauncher
import app.SessionsNavPresenter as SessionsNavView
import common.StreamLiveData
import o.MustacheHelper
import java.util.Collections
import java.util.LinkedList

/**
 * Shows the sessions of a navDoc, grouped into pages of a view pager.
 */
class SessionsNavFragment : FilterableNavFragment<SessionsNavDoc, SessionsNavView>() {
    /**
     * Adapter holding the session pages.
     */
    protected var pagerAdapter: SessionsViewPagerAdapter? = null

    /**
     * Index of the page shown when the fragment was stopped, used to go back to the same page.
     */
    protected var currentPage: Int? = null

    /** Text entered by the user in the [SearchView]. */
    var searchText: String? = null
    /**
     * Set in setNavMenu and stays null when the menu cannot be inflated.
     */
    private var searchItem: MenuItem? = null
    /**
     * Assigned in initSearchView or setSearchView; addListeners, clearSearch and
     * showSearchTextIfNecessary dereference it with !!, so it must be set before they run.
     */
    private var searchView: SearchView? = null

    /**
     * Pages currently in the pager, kept to fill the pager again when the view is recreated.
     * It is replaced by an unmodifiable copy each time pages are added.
     */
    var sessionPagesList: List<Page>? = null

    /**
     * This list holds the row objects of every day of the fragment's navDoc.
     */
    private var allDaysSessionData: MutableList<BaseSessionRowInfo>? = null

    /**
     * Restores the query saved under "search_query" by onSaveInstanceState, then registers both
     * receivers when the navDoc has an id; navDoc must already be non-null here because of the !!
     * on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = App.instance
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("search_query")
        }
        val doc = navDoc
        if (doc!!.id != null) {
            // Action names are the doc id followed by a fixed suffix, so only broadcasts for this
            // doc arrive; for example an id of "42" listens for "42doc_of_filters_with_choices".
            val filters = IntentFilter(doc.id + "doc_of_filters_with_choices")
            LocalBroadcasts.getInstance(context).registerReceiver(clearFiltersReceiver, filters)

            // Listening for clear search action with current doc id:
            val clearSearchFilter = IntentFilter(doc.id + "clear_search_broadcast")
            LocalBroadcasts.getInstance(context).registerReceiver(clearSearchReceiver, clearSearchFilter)
        }
    }


    /**
     * Shows the page that was current before, or else the start page of the pagination.
     *
     * @param pagination the object containing info about the startpage
     */
    private fun slideToCurrentDay(pagination: RowRenderInfo.PaginationTemplates) {
        // A page index recorded by onStop takes priority over the template's start page, so coming
        // back to the fragment keeps the user's page.
        if (currentPage != null) {
            val viewPager = navView?.views?.pager
            viewPager?.setCurrentItem(currentPage!!, false)
        } else {
            try {
                // The start page key is a template rendered with RenderValues and the result is
                // matched against page keys; any exception from rendering or lookup is only
                // logged.
                val startPageIdString = MustacheHelper.render(
                        pagination.startPageKey, RenderValues())

                val startPageId = getPageFromKey(startPageIdString)
                // getPageFromKey returns 0 when no key matches, so an unknown key moves the pager
                // to the first page.
                if (startPageId >= 0) {
                    val viewPager = navView?.views?.pager
                    viewPager?.setCurrentItem(startPageId, false)
                }
            } catch (e: Exception) {
                // The pager stays on its current page.
                AppLog.logMessage("Unable to find startpage key, no changes done to mActivationsAdapter")
            }
        }
    }

    /**
     * Get the index of the adapter's page with the given key.
     *
     * @param startPageIdString the page key
     * @return the page index in the viewpager, or 0 if no page has this key
     */
    private fun getPageFromKey(startPageIdString: String): Int {
        // A missing adapter, a missing page list or an empty list all return 0, the same value as
        // a key matching the first page.
        pagerAdapter ?: return 0
        pagerAdapter?.sessionPages ?: return 0
        if (pagerAdapter?.sessionPages!!.size == 0) {
            return 0
        }
        val length = pagerAdapter?.sessionPages!!.size - 1
        // Linear scan in adapter order: with page keys a, b, c the key "b" returns 1, while "z"
        // runs past the end and returns 0.
        for (i in 0..length) {
            if (startPageIdString == pagerAdapter?.sessionPages!![i].key) {
                return i
            }
        }
        return 0
    }

    /**
     * A null allDaysSessionData means no rows were ever collected by this fragment instance, so a
     * new adapter is made and loading starts; otherwise the instance outlived its old view, and
     * the kept adapter and page list are reused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_sessions_nav)
        // A new nav view wrapper is made on every call because the inflated root view is new each
        // time.
        navView = SessionsNavView(this@SessionsNavFragment, navDoc, rootView)
        if (allDaysSessionData == null) {
            pagerAdapter = SessionsViewPagerAdapter(childFragmentManager, App.instance, navDoc)
            pagerAdapter!!.notifyDataSetChanged() //TODO check if need to call this method
            navView?.pagerAdapter = pagerAdapter
            navView?.setupPager()
            navView?.views?.pager?.setCurrentItem(0, false)
            val sourceLoader = navDoc?.sourceLoader
            if (sourceLoader != null) {
                // Without a source loader the pager is set up but stays empty.
                loadSessions(sourceLoader)
            }
            navView?.refreshPager()
        } else {
            if (sessionPagesList != null) {
                navView?.pagerAdapter = pagerAdapter
                navView?.setupPager()
                // The adapter is emptied before the saved pages are added again, so pages are not
                // doubled.
                pagerAdapter!!.clear()
                addInPagerList(sessionPagesList!!)
                navView?.refreshPager()
                // Filter choices are rebuilt from the rows already held instead of from a new
                // load.
                loadAndBuildFiltersChoices(false, allDaysSessionData)
                if (currentPage != null) {
                    // slideToCurrentDay sees the non-null currentPage and moves to that saved
                    // index.
                    val pagination = navDoc!!.renderInfo.paginationTemplates
                    slideToCurrentDay(pagination)
                    navView?.views?.pager?.setCurrentItem(currentPage!!, false)
                }
            }
        }
        return navView?.getContentView()
    }

    /**
     * The loader is asked for a list of maps, one map per session; when it gives null nothing is
     * observed. The observation is tied to the view's lifecycle owner, so it stops with the view.
     */
    private fun loadSessions(sourceLoader: SourceLoader) {
        val sessions = sourceLoader.load<List<Map<String, Any?>>>()
        if (sessions != null) {
            // Load errors end in the empty state, loaded data rebuilds the pages.
            StreamLiveData.from(CatchingStream(sessions) { throwable ->
                onCreateViewErrorHandler(throwable)
            }).observe(viewLifecycleOwner) { sessionData ->
                onCreateViewSuccessHandler(sessionData)
            }
        }
    }

    /**
     * Logs the failure, hides the loading view if the layout has one, then lets the nav view show
     * its no-data placeholder.
     */
    private fun onCreateViewErrorHandler(throwable: Throwable) {
        AppLog.log(throwable)
        val currentNavView = navView
        if (currentNavView != null && currentNavView.views.loadingView != null) {
            currentNavView.views.loadingView!!.visibility = View.GONE
        }
        navView?.updateNoDataPlaceholder()
    }

    /**
     * Does nothing without a filters document; otherwise the selections are cleared first, and
     * ClearFiltersTask then applies the emptied document to the nav view on success.
     */
    private val clearFiltersReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (filtersDocument == null) {
                return
            }
            filtersDocument!!.clearSelectedFilters()
            ClearFiltersTask(this@SessionsNavFragment).execute()
        }
    }

    /**
     * clearSearch dereferences searchView, so this relies on initSearchView or setSearchView
     * having set it.
     */
    private val clearSearchReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearSearch()
        }
    }

    /**
     * Runs on each emission of the source stream. The stored rows and adapter pages are cleared at
     * once, then a coroutine in the lifecycle's scope builds row infos on the background
     * dispatcher and waits for them; a build error is logged.
     */
    private fun onCreateViewSuccessHandler(sessionData: List<Map<String, Any?>>) {
        allDaysSessionData?.clear()
        pagerAdapter?.clear()
        ScopeLauncher.launch(CoroutineHelpers.scopeOf(lifecycle)) {
            // The result is cast to a list of session rows; when it is null, addSessionsInList
            // adds nothing and PageListBuilder returns null, so no pages are added.
            val baseRowInfos = CoroutineHelpers.awaitResult(
                    CatchingStream(RowInfoLoader(navDoc!! as RenderableNavDoc, sessionData)
                            .loadOn(AppDispatchers.background())) { throwable ->
                        AppLog.log(throwable)
                    }, null) as List<BaseSessionRowInfo>?
            addSessionsInList(baseRowInfos)
            // The pagination templates give both the page title template used here and the start
            // page key read by slideToCurrentDay.
            val pagination = navDoc!!.renderInfo.paginationTemplates
            val title = pagination.title
            val pages = PageListBuilder(baseRowInfos, title).build()
            // pages is null only when baseRowInfos is null; an empty row list gives an empty page
            // list, which still enters this branch.
            if (pages != null) {
                addInSessionPagesList(pages)
                slideToCurrentDay(pagination)
                val currentNavView = navView
                if (currentNavView != null && currentNavView.views.loadingView != null) {
                    currentNavView.views.loadingView!!.visibility = View.GONE
                }
            }
            // Empty source data, or rows that failed to build, show the empty state even after the
            // steps above. Otherwise any empty view left from an earlier load is hidden.
            if (sessionData.isEmpty() || baseRowInfos == null) {
                val currentNavView = navView
                if (currentNavView != null && currentNavView.views.loadingView != null) {
                    currentNavView.views.loadingView!!.visibility = View.GONE
                }
                navView?.updateNoDataPlaceholder()
            } else {
                val currentNavView = navView
                if (currentNavView != null) {
                    currentNavView.views.titleView.visibility = View.GONE
                    currentNavView.views.descriptionView.visibility = View.GONE
                    currentNavView.views.actionButton.visibility = View.GONE
                }
            }
            // Filter choices come from every row collected by addSessionsInList, so they cover all
            // pages, not just the visible one.
            loadAndBuildFiltersChoices(true, allDaysSessionData)
        }
    }

    /**
     * Adds pages to the pager and keeps a copy of all the pager's pages.
     *
     * @param pages list of pages
     */
    private fun addInSessionPagesList(pages: List<Page>) {
        if (sessionPagesList == null) {
            sessionPagesList = ArrayList()
        }
        addInPagerList(pages)
        // The copy is taken from the adapter after adding, so it holds every page the adapter has,
        // not only the ones passed in; being unmodifiable, it is replaced each time rather than
        // changed.
        sessionPagesList =
                Collections.unmodifiableList(LinkedList(pagerAdapter!!.sessionPages!!))
    }

    /**
     * This will add the pages in the [SessionsViewPagerAdapter]
     *  @param pages pages to add
     */
    private fun addInPagerList(pages: List<Page>) {
        pagerAdapter!!.addList(pages)
    }

    fun addSessionsInList(items: List<BaseSessionRowInfo>?) {
        if (allDaysSessionData == null) {
            allDaysSessionData = ArrayList()
        }
        // Rows accumulate until the list is cleared in the success handler. A null argument adds
        // nothing.
        allDaysSessionData!!.addAll(items ?: emptyList())
    }

    /**
     * Returns with nothing set when the menu cannot be inflated. The filters item goes to
     * addFiltersMenu, the search item is tinted, and search stays hidden unless navDoc is a
     * searchable SessionsNavDoc; a null navDoc counts as not searchable.
     */
    override fun setNavMenu() {
        val menu = inflateMenu(R.menu.menu_nav_sessions) ?: return
        val isSearchable = navDoc != null && (navDoc as SessionsNavDoc).isSearchable
        val filteringMenu = menu.findItem(R.id.menu_filtering_trigger)
        addFiltersMenu(filteringMenu)
        searchItem = menu.findItem(R.id.menu_search)
        searchItem?.let { Themer.applyMenuItem(it, ContrastModeColor.Primary) }
        // Hide search if it is not searchable at all
        if (!isSearchable) {
            if (searchItem != null) {
                searchItem!!.isVisible = false
            }
        } else {
            val searchItem = this.searchItem ?: return
            searchItem.title = trHelper.translate("general.search")
            MenuItemHelper.setOnActionExpandListener(searchItem, object : MenuItemHelper.OnActionExpandListener {
                // Expanding the search field runs an empty search on the nav view, only while the
                // fragment has a view; both listeners return true so expanding and collapsing go
                // ahead.
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    if (view != null) {
                        navView?.search("")
                    }
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    return true
                }
            })
            initSearchView()
        }
        Themer.applyMenuIcons(menu, ContrastModeColor.Primary)
    }

    /**
     * Tints the search item's action view and stores it in searchView before wiring listeners and
     * restoring a saved query; that order matters because both later calls read searchView.
     */
    private fun initSearchView() {
        val searchView: SearchView = MenuItemHelper.getActionView(searchItem) as SearchView
        Themer.applySearchView(searchView, ContrastModeColor.Primary)
        this.searchView = searchView
        searchView.inputType = 131248
        searchView.imeOptions = searchView.imeOptions or 0x10000000

        addListeners()
        showSearchTextIfNecessary()
    }


    /**
     * Search and filtering take turns in the toolbar: opening search hides the filters item and
     * closing it shows the item again. Each submit or text change stores the query in searchText
     * and, when a view exists, passes it to the nav view, so saved state holds the latest text.
     */
    fun addListeners() {
        searchView!!.setOnSearchClickListener { hideFilterMenuItem() }
        searchView!!.setOnCloseListener {
            showFilterMenuItem()
            // Returning false leaves the SearchView's own close handling in place.
            false
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                SystemUtils.hideKeyboard(activity)
                searchText = query

                if (view != null) {
                    navView?.search(searchText)
                }
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchText = newText

                if (view != null) {
                    navView?.search(searchText)
                }

                return true
            }
        })

        // Hide the keyboard when the search field loses focus
        searchView!!.setOnQueryTextFocusChangeListener { view1: View, hasFocus: Boolean ->
            if (!hasFocus) {
                SystemUtils.hideKeyboard(App.instance.applicationContext, view1)
            }
        }
    }

    /**
     * The stored query is emptied first, so a later onSaveInstanceState saves nothing, then the
     * search view is collapsed to its icon.
     */
    fun clearSearch() {
        searchText = ""
        searchView!!.isIconified = true
    }

    /**
     * Restores a saved query: setQuery with submit true goes through the query listener, which
     * searches again, and the field is then expanded and focused with the filters item hidden.
     */
    fun showSearchTextIfNecessary() {
        if (!TextUtils.isEmpty(searchText)) {
            searchView!!.setQuery(searchText, true)
            searchView!!.isIconified = false
            searchView!!.requestFocus()
            hideFilterMenuItem()
        }
    }

    fun hideFilterMenuItem() {
        // filtersMenuItem must be set before this and showFilterMenuItem run, since both
        // dereference it.
        if (filtersMenuItem!!.isVisible) {
            filtersMenuItem!!.isVisible = false
        }
    }

    fun showFilterMenuItem() {
        // The filters item only comes back when a filters document exists.
        if (!filtersMenuItem!!.isVisible && filtersDocument != null) {
            filtersMenuItem!!.isVisible = true
        }
    }

    /**
     * Resets the nav view's search to empty when the menu is torn down, if the view still exists.
     */
    override fun onDestroyOptionsMenu() {
        if (view != null) {
            navView?.search("")
        }
        super.onDestroyOptionsMenu()
    }

    override fun onStop() {
        super.onStop()
        // Recorded on stop so slideToCurrentDay and onCreateView can return to this page; null
        // when there is no pager.
        currentPage = navView?.views?.pager?.currentItem
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empty or null text is not saved, so onCreate then leaves searchText null.
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }
    }

    override fun onDestroy() {
        val doc = navDoc
        // Same id check as in onCreate, so receivers are only unregistered when they were
        // registered.
        if (doc!!.id != null) {
            LocalBroadcasts.getInstance(App.instance)
                    .unregisterReceiver(clearFiltersReceiver)
            LocalBroadcasts.getInstance(App.instance)
                    .unregisterReceiver(clearSearchReceiver)
        }
        super.onDestroy()
    }

    /**
     * Asks the source loader to reload; without a loader nothing happens.
     */
    override fun onReloadTriggered() {
        val sourceLoader = navDoc?.sourceLoader
        if (sourceLoader != null) {
            sourceLoader.reload()
        }
    }

    fun getFiltersMenuItem(): MenuItem? {
        return filtersMenuItem
    }

    fun setFiltersMenuItem(filtersMenuItem: MenuItem?) {
        this.filtersMenuItem = filtersMenuItem
    }

    fun setFilterDocument(filterDocument: FiltersDocument?) {
        filtersDocument = filterDocument
    }

    fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    /**
     * This fragment exposes no recycler view to the base class.
     */
    override val recyclerView: RecyclerView?
        get() = null

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * Groups session rows into pages by their page key. Each page is titled from the page title
     * template, and the pages are sorted by key.
     */
    class PageListBuilder(
            private val sessionRowInfos: List<BaseSessionRowInfo>?,
            private val pageTitleTemplate: String) {

        /**
         * Rows are grouped by pageKey, keeping their order; the first row's rawData, with "key"
         * set to the page key, feeds the title template, so that row's map is written to. Sorting
         * uses Page.compareTo, so keys order as strings: "10" comes before "9". Returns null only
         * when the row list is null.
         */
        fun build(): List<Page>? {
            return sessionRowInfos?.groupBy { it.pageKey }?.entries?.map { p ->
                val rv = p.value.iterator().next().rawData
                rv["key"] = p.key
                val title = MustacheHelper.render(pageTitleTemplate, rv)
                Page(p.key, title, p.value)
            }?.sorted()
        }
    }

    /**
     * Sessions must be kept in a list of objects, one object per page.
     */
    class Page(
            @JvmField internal val key: String,
            @JvmField val title: String,
            values: List<BaseRowInfo>) : Comparable<Page> {

        @JvmField
        val values: MutableList<BaseRowInfo> = values as MutableList<BaseRowInfo>

        /**
         * Plain, case-sensitive string comparison of the page keys.
         */
        override fun compareTo(another: Page): Int {
            return key.compareTo(another.key)
        }

        override fun toString(): String {
            return key
        }

        /**
         * Equality uses only the key, so two pages with the same key but different titles or rows
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            val page = other as Page
            return key == page.key
        }

        /**
         * The hash uses only the key, matching equals.
         */
        override fun hashCode(): Int {
            var result = key.hashCode()
            return result
        }
    }

    /**
     * Each constant pairs an agenda_type value from session data with a row render type; lookups
     * in either direction fall back to Regular.
     */
    enum class SessionType(type: String, rowRenderType: RowRenderType) {
        Regular("regular", RowRenderType.RegularSession2Row), Master("master", RowRenderType.MasterSession2Row), Track("track", RowRenderType.TrackSession2Row);

        @JvmField
        val type: String
        @JvmField
        val rowRenderType: RowRenderType

        init {
            this.type = type
            this.rowRenderType = rowRenderType
        }

        fun typeName(): String {
            return type
        }

        companion object {
            @JvmStatic
            fun fromRowRenderType(type: RowRenderType?): SessionType {
                if (type != null) {
                    for (sessionType in values()) {
                        if (sessionType.rowRenderType == type) {
                            return sessionType
                        }
                    }
                }
                return Regular
            }

            @JvmStatic
            fun fromSessionData(singleSessionData: Map<String, Any?>): SessionType {
                // Matching ignores case, so "MASTER" or "Master" both give Master; a missing key,
                // a null value or unknown text gives Regular, while a non-string value fails the
                // cast.
                val agendaType = singleSessionData[AGENDA_TYPE] as String?
                if (agendaType != null) {
                    for (type in values()) {
                        if (type.type.equals(agendaType, ignoreCase = true)) {
                            return type
                        }
                    }
                }
                return Regular
            }
        }
    }

    companion object {
        private const val FIRST_PAGE_POSITION = 0
        /**
         * Key read from each session's data map by fromSessionData.
         */
        const val AGENDA_TYPE = "agenda_type"
    }
}
