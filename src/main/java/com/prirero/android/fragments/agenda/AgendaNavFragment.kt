/*
 * Shows an agenda as a swipeable pager of days, linked to a calendar strip, with filter and search
 * controls. The calendar and the filter categories load from separate data sources, and
 * loadDaysIfReady creates the pager only once every required piece is present. Only enabled days
 * get pages: dayCalendarIndices maps a page to its real day index, and pagerOffset maps the other
 * way. A filter change arriving through the back-stack saved state, or a search submit, records a
 * timestamp and sends an AGENDA_QUERY_UPDATE broadcast. As the AgendaProvider, the fragment also
 * answers page queries for search text, selected filters and pagination.
 */
package com.prirero.android.fragments.agenda

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import app.AgendaFiltersOpenEvent
import o.AgendaNavView
import o.AgendaEvent as AgendaSearchEvent
import o.AnalyticsEvent
import o.AnalyticsRouter as AnalyticsTracker
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.DayPickerView
import common.Logger as ErrorLogger
import o.ImageLoader
import o.ServiceLocator as Injector
import o.ServiceLocator
import o.SystemUtils
import o.App
import androidx.core.view.MenuItemCompat as MenuItems
import o.NarrowingCallback
import common.BufferedReloadReceiver as ReloadReceiver
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/**
 * Serves as the AgendaProvider for its own pager adapter and as the listener for day taps on the
 * calendar strip.
 */
class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavView>(), DayPickerView.OnDayPickedListener, AgendaProvider {

    private var pagerAdapter: AgendaViewPagerAdapter? = null
    private var searchView: SearchView? = null
    private var searchItem: MenuItem? = null
    private var filtersMenuItem: MenuItem? = null

    /**
     * Set in onStart from the current configuration.
     */
    private var screenOrientation: Int = 0
    private var calendarInfo: CalendarInfo? = null
    /**
     * Holds one entry per real day: the count of disabled days at or before that index. Rebuilt on
     * each onCalendarInfoLoaded call.
     */
    private lateinit var pagerOffset: IntArray
    /**
     * Holds the real day index of each enabled day, in pager order. Its size is the page count
     * reported as numberOfDays.
     */
    var dayCalendarIndices = ArrayList<Int>()

    /**
     * Stays null until filters arrive from the data source or from the filter screen.
     * loadDaysIfReady treats null as not yet loaded.
     */
    var filterCategories: ArrayList<FilterCategory>? = null

    private var searchText: String? = null
    
    private var numberOfSelectedFilters: Int = 0

    /**
     * Set to the current time on each narrowResults call and exposed through
     * getLastNarrowingTimestamp.
     */
    var dayLastNarrowingTimestamp: Long = 0L

    override val numberOfDays: Int
        get() = dayCalendarIndices.size

    override val calendarIndices: ArrayList<Int>
        get() = dayCalendarIndices

    private val chipClickListener = View.OnClickListener { showFiltersFragment() }

    override val emptyStateData: AgendaNavDoc.EmptyStateData
        get() {
            // Filters count as active only when at least one option is selected.
            val filtersAreActive = getNumberOfSelectedFilters() > 0
            // A query counts as active only if it is non-empty. With active filters or search, the
            // "no results" state is chosen over "no content".
            val searchIsActive = searchText != null && searchText!!.isNotEmpty()
            return if (filtersAreActive || searchIsActive) {
                navDoc!!.noResults
            } else {
                navDoc!!.noContent
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores what onSaveInstanceState wrote, so a recreated fragment can skip reloading the
        // calendar.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("search_query")
            calendarInfo = savedInstanceState.getSerializable("calendar_info") as CalendarInfo?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflateFragmentView(inflater, container, R.layout.fragment_agenda_nav)
        // navView must exist before subscribeToFilters and updateViews run, because both update
        // its views.
        navView = AgendaNavView(this, navDoc, contentView)

        subscribeToFilters()
        updateViews()

        toolbar?.let {
            Themer.applyNavigationIconTint(it)
        }

        return navView?.getContentView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (navDoc != null) {
            setTitle(trHelper.translate(navDoc!!.title))
        }
    }

    private fun subscribeToFilters() {
        val savedStateHandle =
            NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle
        // Listens under the same "FiltersCategory" key that showFiltersFragment uses to pass the
        // categories out. The filter screen's result therefore arrives here when the user
        // navigates back.
        savedStateHandle?.getLiveData<Any>("FiltersCategory")
            ?.observe(viewLifecycleOwner) { filtersCategory ->
                @Suppress("UNCHECKED_CAST")
                filterCategories = filtersCategory as ArrayList<FilterCategory>?
                numberOfSelectedFilters = getNumberOfSelectedFilters()
                // Order matters: the selected count is refreshed before narrowResults broadcasts
                // and before updateViews redraws the chip from that count.
                narrowResults()
                updateViews()
            }
    }

    private fun updateViews() {
        // When all three are already present, as after a view rebuild, the index maps are rebuilt
        // and the existing adapter is reattached with no loading. Otherwise the loader shows and
        // only the missing pieces are fetched.
        if (calendarInfo != null && filterCategories != null && pagerAdapter != null) {
            onCalendarInfoLoaded(false)
            initPager()
        } else {
            navView?.showLoading()
            if (calendarInfo == null) {
                loadCalendarFromDs()
            } else {
                onCalendarInfoLoaded(false)
            }

            if (filterCategories == null) {
                loadFiltersFromDs(null)
            } else {
                onFiltersLoaded(false, null)
            }
        }
        // Runs on every path, so a search term from the nav doc fills in whenever no query was
        // typed or restored.
        restoreSearchTextEventually()
        updateFilterChip()
    }

    /**
     * Counts every selected option across all categories. Example: categories with options [on,
     * off] and [on] give 2. With no categories loaded, the count is 0.
     */
    private fun getNumberOfSelectedFilters(): Int {
        if (filterCategories == null) return 0

        val selectedOptions = ArrayList<FilterCategory.FilterOption>()
        for (category in filterCategories!!) {
            selectedOptions.addAll(category.options)
        }
        return selectedOptions.count { option -> option.isSelected }
    }

    override fun onStart() {
        super.onStart()

        val view = requireView()
        // Tags the root view so other code can find the view that hosts the pager.
        view.tag = WITH_PAGER_TAG

        this.screenOrientation = resources.configuration.orientation
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()

        analyticsNavEvent.setDataSource(navDoc!!.calendarDs)
    }

    private fun restoreSearchTextEventually() {
        // Keeps a typed or restored query. Only an empty or null one falls back to the nav doc's
        // searchTerm.
        if (searchText.isNullOrEmpty()) {
            searchText = navDoc!!.searchTerm
        }
    }

    private fun initPager() {
        // The adapter is created once and reused across view rebuilds. It receives this fragment
        // as its AgendaProvider.
        if (pagerAdapter == null) {
            val navProvider: AgendaProvider = this
            pagerAdapter = AgendaViewPagerAdapter(childFragmentManager, navProvider)
        }
        navView?.viewHolder?.pager?.adapter = pagerAdapter

        navView?.viewHolder?.pager?.let {
            // Converts the selected real day to a page. Example: days enabled [yes, no, yes, yes]
            // give pagerOffset [0,1,1,1]. Selected day 2 then opens page 2-1=1.
            it.currentItem = calendarInfo!!.selectedDay - pagerOffset[calendarInfo!!.selectedDay]
        }

        navView?.viewHolder?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                val recyclerView = navView?.viewHolder?.calendarView
                recyclerView?.let { recyclerViewNonNull ->
                    val originalPosition = dayCalendarIndices[position]
                    val recyclerViewAdapter = recyclerViewNonNull.adapter!!

                    // Both the old and the new selected positions are notified, so the previous
                    // day loses its highlight and the new day gains it.
                    recyclerViewAdapter.notifyItemChanged(recyclerViewNonNull.selectedPosition)
                    recyclerViewNonNull.selectedPosition = originalPosition
                    recyclerViewAdapter.notifyItemChanged(recyclerViewNonNull.selectedPosition)

                    recyclerViewNonNull.scrollToSelected()
                }

                calendarInfo!!.selectedDay = dayCalendarIndices[position]
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The pager does not save its own position. The current item always comes from
        // calendarInfo.selectedDay, which is itself saved in onSaveInstanceState.
        navView?.viewHolder?.pager?.setSaveEnabled(false)
    }

    private fun loadCalendarFromDs() {
        trackDsLoadStart()
        navDoc?.let { agendaNavDoc ->
            SourceLoader.forDataSource(
                agendaNavDoc.calendarDs,
                agendaNavDoc.id
            )
                .load<CalendarInfo>(true)
                .catch { }
                .asLiveData()
                .observe(viewLifecycleOwner) { result ->
                    trackDsLoadFinished()

                    // Errors are swallowed by catch above, and results with null or empty days are
                    // ignored. In both cases the view stays in its loading state.
                    if (result.days != null && result.days.isNotEmpty()) {
                        calendarInfo = result
                        onCalendarInfoLoaded(true)
                    }
                }
        }
    }

    /**
     * Rebuilds pagerOffset and dayCalendarIndices from the days' enabled flags, then shows either
     * the empty state or the calendar. loadedFromDs is true only for fresh data-source results,
     * and only those may trigger pager creation.
     */
    private fun onCalendarInfoLoaded(loadedFromDs: Boolean) {
        pagerOffset = IntArray(calendarInfo!!.days.size)
        dayCalendarIndices = ArrayList()

        var realIndex = 0
        var disabledWeeks = 0
        // Each disabled day raises the running offset, and the offset is stored for disabled and
        // enabled days alike. This lets onDayPicked convert any real index directly.
        while (realIndex < calendarInfo!!.days.size) {
            if (!calendarInfo!!.days[realIndex].isEnabled) {
                disabledWeeks++
            } else {
                dayCalendarIndices.add(realIndex)
            }
            pagerOffset[realIndex] = disabledWeeks
            realIndex++
        }

        // Case where all entries are disabled
        if (disabledWeeks == calendarInfo!!.days.size) {
            // Hide calendar
            navView?.viewHolder?.calendarView?.visibility = View.GONE

            // With every day disabled, no pages exist, so the empty icon and label stand in for
            // the agenda.
            navView?.let {
                val emptyData = emptyStateData
                if (emptyData.icon != null) {
                    val icon: String
                    try {
                        // An icon containing "://" or starting with "/" is used as is. Any other
                        // icon is resolved against the active event's node URL. Example:
                        // "img/a.png" becomes nodeUrl + "/img/a.png".
                        icon = if (emptyData.icon.contains("://") || emptyData.icon[0] == '/') {
                            emptyData.icon
                        } else {
                            Injector.eventRepository().activeEvent.nodeUrl +
                                    "/" + emptyData.icon
                        }
                    } catch (e: Exception) {
                        // An empty icon string makes the index lookup throw. The exception is
                        // reported, and the method returns before the label is set.
                        ErrorLogger.report(e)
                        return
                    }

                    it.viewHolder.emptyIcon.visibility = View.VISIBLE
                    ImageLoader.loadImage(
                        icon,
                        it.viewHolder.emptyIcon,
                        null
                    )
                } else {
                    it.viewHolder.emptyIcon.visibility = View.GONE
                }

                if (emptyData.label != null && emptyData.label.isNotEmpty()) {
                    val trHelper = ServiceLocator.translator()
                    it.viewHolder.emptyLabel.visibility = View.VISIBLE
                    it.viewHolder.emptyLabel.text = trHelper.translate(emptyData.label)
                } else {
                    it.viewHolder.emptyLabel.visibility = View.GONE
                }
            }
        } else {
            // At least one day is enabled here, so the loader and any earlier empty state are
            // hidden.
            if (navView != null && navView!!.getBaseViews().loaderView != null) {
                navView!!.getBaseViews().loaderView.visibility = android.view.View.GONE
            }
            navView?.run {
                this.viewHolder.emptyIcon.visibility = View.GONE
                this.viewHolder.emptyLabel.visibility = View.GONE
            }
            // If we have one day, don't show the calendar
            if (calendarInfo!!.days.size == 1) {
                // A single-day agenda hides the day strip, since the pager alone covers the one
                // day.
                navView?.viewHolder?.calendarView?.visibility = View.GONE
            } else {
                // Setup calendar adapter
                navView?.viewHolder?.calendarView?.visibility = View.VISIBLE
                navView?.viewHolder?.calendarView?.setDays(calendarInfo!!.days)
                navView?.viewHolder?.calendarView?.setListener(this)
            }

            // Set selected day
            val rv = navView?.viewHolder?.calendarView
            // Posted so the selection change runs after the calendar has taken the days set above.
            rv?.post {
                navView?.viewHolder?.calendarView?.let {
                    val selectedIndex = calendarInfo!!.selectedDay
                    it.adapter!!.notifyItemChanged(it.selectedPosition)
                    it.selectedPosition = selectedIndex
                    it.adapter!!.notifyItemChanged(it.selectedPosition)
                    it.scrollToSelected()
                }
            }
            if (loadedFromDs) {
                // Only fresh data-source results advance toward pager creation. Rebuilds from
                // already-held data leave the pager to updateViews.
                loadDaysIfReady()
            }
        }
    }

    /**
     * Called after each data-source load, so the pager starts only after the second load finishes.
     * The first time, this creates the pager; after that, it tells the existing adapter to
     * refresh.
     */
    private fun loadDaysIfReady() {
        if (calendarInfo == null || calendarInfo!!.days == null || calendarInfo!!.days.size == 0) {
            return
        }

        // If filtering is enabled but the filters have not loaded yet, the calendar waits.
        // onFiltersLoaded calls this again once they arrive.
        if (filterCategories == null && navDoc!!.filtersDs != null && navDoc!!.filtersDs.isEnabled) {
            return
        }

        if (pagerAdapter == null) {
            initPager()
        } else {
            pagerAdapter!!.onNavReady()
        }
    }

    /**
     * Takes only the first value from the source. A null result leaves filterCategories unchanged
     * and skips the callback.
     */
    private fun loadFiltersFromDs(narrowingCallback: NarrowingCallback?) {
        lifecycleScope.launch {
            val result = SourceLoader.forDataSource(
                navDoc!!.filtersDs,
                navDoc!!.id
            ).load<List<FilterCategory>>(false).firstOrNull()

            if (result != null) {
                // The list is copied into an ArrayList, because filterCategories is typed as
                // ArrayList.
                val filters = ArrayList(result)
                filterCategories = filters
                onFiltersLoaded(true, narrowingCallback)
            }
        }
    }

    private fun onFiltersLoaded(loadedFromDs: Boolean, narrowingCallback: NarrowingCallback?) {
        if (loadedFromDs) {
            loadDaysIfReady()
        }
        // Runs after loading. The filters menu item uses it to open the filter screen once the
        // categories are available.
        narrowingCallback?.call()
    }

    private fun narrowResults() {
        // Before the pager exists there are no pages to narrow, so no timestamp is recorded and no
        // broadcast is sent.
        if (pagerAdapter == null) {
            return
        }

        // The timestamp is set before the broadcast, so any receiver reading
        // getLastNarrowingTimestamp sees the new value.
        dayLastNarrowingTimestamp = System.currentTimeMillis()
        val intent = Intent(AGENDA_QUERY_UPDATE)
        val broadcaster = ServiceLocator.localBroadcastManager()
        broadcaster.sendBroadcast(intent)
    }

    private fun updateFilterChip() {
        val navView = navView ?: return
        // Reads the cached count last set by subscribeToFilters, not a fresh count of
        // filterCategories.
        val numberOfSelectedFilters = numberOfSelectedFilters;
        val chipClickListener = chipClickListener;

        if (numberOfSelectedFilters > 0) {
            navView.viewHolder.filterChip.visibility = View.VISIBLE
            navView.viewHolder.filterChip.setOnClickListener(chipClickListener)
            // Exactly one selected filter uses the singular translation key. Any higher count uses
            // the plural key, and both receive the count.
            if (numberOfSelectedFilters == 1) {
                navView.viewHolder.filterChip.text =
                    ServiceLocator.translator().translate(
                            "agenda_nav.filters.single_selected_filter", numberOfSelectedFilters
                    )
            } else {
                navView.viewHolder.filterChip.text =
                    ServiceLocator.translator().translate(
                            "agenda_nav.filters.multiple_selected_filter", numberOfSelectedFilters
                    )
            }
        } else {
            navView.viewHolder.filterChip.visibility = View.GONE
        }
    }

    val isFilterChipVisible: Boolean
        get() = navView?.viewHolder?.filterChip?.visibility == View.VISIBLE

    private fun showFiltersFragment() {
        val bundle = Bundle().apply {
            // Hands the current categories to the filter screen under the key that
            // subscribeToFilters observes for the result.
            putSerializable("FiltersCategory", filterCategories)
            putString("FiltersListId", navDoc!!.listId)
        }
        NavHostFragment.findNavController(this).navigate(R.id.to_fragment_agenda_filter, bundle, null, null)

        trackAgendaFiltersOpen()
    }

    private fun trackAgendaFiltersOpen() {
        val self = AnalyticsTracker.getInstance()
        val info = AgendaFiltersOpenEvent(navDoc!!.listId) as AnalyticsEvent
        if (!AnalyticsTracker.isValid(info)) return

        // Do-not-track is read only when an active event exists. Without one, the event is
        // dispatched as long as it is valid.
        val doNotTrack = Injector.eventRepository().hasActiveEvent &&
                Injector.eventRepository().activeEvent.user.doNotTrack

        if (!doNotTrack) {
            self.dispatch(info)
        }
    }

    private fun isFilterable(): Boolean {
        // Filtering requires a nav doc with an enabled filters data source.
        return navDoc != null && navDoc!!.filtersDs != null && navDoc!!.filtersDs.isEnabled
    }

    override fun setNavMenu() {
        // Find menu to apply filtering state
        val menu = inflateMenu(R.menu.view_agenda)
        if (menu != null) {
            filtersMenuItem = menu.findItem(R.id.menu_filtering_trigger)

            if (isFilterable()) {
                // If the categories are not loaded yet, they are fetched first and the screen
                // opens from the callback. The listener returns false either way.
                filtersMenuItem!!.setOnMenuItemClickListener {
                    if (filterCategories == null) {
                        loadFiltersFromDs { this.showFiltersFragment() }
                    } else {
                        this.showFiltersFragment()
                    }
                    false
                }
                updateFiltersMenuIconStatus()
                Themer.applyMenuItem(filtersMenuItem!!, ContrastModeColor.Primary)
            } else {
                // The filter item is hidden when the filters data source is missing or disabled.
                filtersMenuItem!!.isVisible = false
            }

            // Search
            searchItem = menu.findItem(R.id.menu_search)
            // A menu without a search item skips search setup entirely.
            if (searchItem == null) {
                return
            }
            searchItem!!.title = trHelper.translate("general.search")

            initSearchView()
        }
    }

    private fun updateFiltersMenuIconStatus() {
        if (numberOfSelectedFilters > 0) {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_selected)
        } else {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_unselected)
        }
    }

    fun initSearchView() {
        searchView = MenuItems.getActionView(searchItem) as SearchView
        Themer.applySearchView(searchView!!, ContrastModeColor.Primary)

        searchView!!.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_FILTER
        searchView!!.imeOptions = searchView!!.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Opening search hides the filter item. Closing it brings the item back only when
        // filtering is available.
        searchView!!.setOnSearchClickListener { hideFilterMenuItem() }
        searchView!!.setOnCloseListener {
            if (isFilterable()) {
                showFilterMenuItem()
            }
            SystemUtils.hideKeyboard(App.instance.applicationContext, searchView as View)
            false
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A submitted query becomes searchText and narrows the pages. Clearing focus collapses
            // the keyboard state.
            override fun onQueryTextSubmit(query: String): Boolean {
                SystemUtils.hideKeyboard(getActivity())
                searchText = query
                narrowResults()
                searchView!!.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typing does not narrow results. Only clearing a previously non-empty query
                // resets searchText and narrows, posted on the main looper with a 20 ms delay.
                if (newText.isEmpty() && searchText != null && searchText!!.isNotEmpty()) {
                    searchText = newText
                    Handler(Looper.getMainLooper()).postDelayed({ narrowResults() }, 20)
                }
                return false
            }
        })

        // A restored or default query is put back into an expanded search view without submitting
        // it, and it is tracked as a search.
        if (TextUtils.isEmpty(searchText).not()) {
            searchView!!.setQuery(searchText, false)
            searchView!!.isIconified = false
            searchView!!.clearFocus()
            trackSearchEvent()
        }
        // Hide keyboard by default
        SystemUtils.hideKeyboard(getActivity())
    }

    private fun trackSearchEvent() {
        // A search is tracked only when both the filter categories and the nav doc are present.
        if (filterCategories == null || navDoc == null) {
            return
        }

        val mapper = ObjectMapper()
        val writer = mapper.writer().withDefaultPrettyPrinter()
        try {
            val selectedOptions = ArrayList<FilterCategory.FilterOption>()
            for (category in filterCategories!!) {
                selectedOptions.addAll(category.options)
            }

            // Only selected options are sent, as (label, value) pairs written to pretty-printed
            // JSON.
            val serializedFilters = selectedOptions.filter { option -> option.isSelected }
                .map { option -> Pair(option.label, option.value) }
                .let { options -> writer.writeValueAsString(options) }

            val self = AnalyticsTracker.getInstance()
            val info = AgendaSearchEvent(
                navDoc!!.listId,
                searchText!!,
                serializedFilters
            ) as AnalyticsEvent
            self.track(info)

        } catch (e: JsonProcessingException) {
            ErrorLogger.log(e)
        }
    }

    fun hideFilterMenuItem() {
        filtersMenuItem?.run { this.isVisible = false }
    }

    fun showFilterMenuItem() {
        filtersMenuItem?.run { this.isVisible = true }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The query is saved only if non-empty. calendarInfo is always saved, even when null, and
        // onCreate reads both back.
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }
        outState.putSerializable("calendar_info", calendarInfo)
    }

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : ReloadReceiver() {
            /**
             * Document changes and plain notifications both reload the calendar and the filters.
             */
            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any>>?>) {
                for ((notificationType, value) in notificationsData) {

                    // A null list for a notification type is treated as empty. Each entry is
                    // handled on its own.
                    for (notificationData in value ?: listOf()) {
                        this@AgendaNavFragment.onNotificationData(notificationType, notificationData)
                    }
                }
            }
        }
    }

    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        val context = App.instance
        // Row updates and slot reloads are forwarded as local broadcasts carrying the notification
        // data. Other notification types are ignored.
        if (RELOAD_ON_UPDATE == notificationType) {
            val intent = Intent(AGENDA_DAY_UPDATE).apply {
                putExtra("data", notificationData as Serializable)
            }
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        } else if (RELOAD_ON_RELOAD_SLOT == notificationType) {
            val intent = Intent(AGENDA_SLOT_RELOAD).apply {
                putExtra("data", notificationData as Serializable)
            }
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
        }
    }

    override fun onReloadTriggered() {
        // Both reloads end in loadDaysIfReady, which now refreshes the existing adapter through
        // onNavReady.
        loadCalendarFromDs()
        loadFiltersFromDs(null)
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    override fun getAgendaNavDoc(): AgendaNavDoc = navDoc

    /**
     * Returns the given real day's paginationInfo. A negative position, a missing calendar, or
     * missing day data yields an empty map.
     */
    override fun getFirstPage(position: Int): Map<String, Any> {
        return calendarInfo
            ?.takeIf { position >= 0 }
            ?.let { it -> it.days?.get(position) }
            ?.paginationInfo
            ?: mapOf<String, Any>()
    }

    override fun getLastNarrowingTimestamp(): Long {
        return dayLastNarrowingTimestamp
    }

    override fun getFilters(): List<Map<String, Any?>>? {
        return getSelectedFilterOptionsForNavDoc()
    }

    override fun getSearchText(): String? {
        return searchText
    }

    /**
     * Builds one {"field": category.field, "value": [selected values]} entry per category with at
     * least one selected option. It returns null, not an empty list, when nothing is selected.
     */
    private fun getSelectedFilterOptionsForNavDoc(): List<Map<String, Any?>>? {
        var filtersToPutInNavDoc: ArrayList<MutableMap<String, Any?>>? = null
        if (!filterCategories.isNullOrEmpty()) {
            for (category in filterCategories!!) {
                if (!category.options.isNullOrEmpty()) {
                    val selectedOptions = category.options.filterNotNull()
                        .filter { option -> option.isSelected }
                        .mapTo(ArrayList()) { selectedOption ->
                            selectedOption.value
                        }
                    if (selectedOptions.isNotEmpty()) {
                        if (filtersToPutInNavDoc == null) {
                            filtersToPutInNavDoc = ArrayList()
                        }
                        // Example: category field "room" with options A selected and B unselected
                        // gives {"field":"room","value":["A"]}.
                        filtersToPutInNavDoc.add(hashMapOf<String, Any?>("field" to category.field, "value" to selectedOptions))
                    }
                }
            }
        }
        return filtersToPutInNavDoc
    }

    /**
     * position is the real day index from the calendar strip. It is converted to a page through
     * pagerOffset, so with offsets [0,1,1,1], day 3 opens page 2.
     */
    override fun onDayPicked(position: Int) {
        if (navView?.viewHolder?.pager != null) {
            navView!!.viewHolder.pager!!.setCurrentItem(position - pagerOffset[position], true)
        }
        calendarInfo!!.selectedDay = position
    }

    companion object {

        const val KEY_PAGINATION = "page"
        const val KEY_FILTERS = "filters"
        const val KEY_SEARCH = "search"
        /**
         * Action names for the local broadcasts sent by narrowResults and onNotificationData.
         */
        const val AGENDA_QUERY_UPDATE = "queryUpdated"
        const val AGENDA_DAY_UPDATE = "rowsUpdated"
        const val AGENDA_SLOT_RELOAD = "slotUpdated"
        const val WITH_PAGER_TAG = "with_pager"

        /**
         * Notification types matched in onNotificationData.
         */
        const val RELOAD_ON_UPDATE = "rows:update"
        const val RELOAD_ON_RELOAD_SLOT = "agenda:reload-slot"
    }
}
