/*
 * Shows a list of blocks from a data source in a RecyclerView, with a collapsing app bar,
 * pull-to-refresh, a search action view, page-by-page loading and a button for newly announced
 * content. Results flow from a SourceLoader through LiveData into dsObserver. dsObserver fills
 * either the regular list or the search list, then copies that list into adapterCollection, the
 * single list the adapter draws. App reload notifications arrive through getAppReloadReceiver and
 * either reload, patch the lists in place or show the new-content button. Loads, searches and page
 * loads all change navDoc's data source params, so the page and search keys must be set before a
 * load starts.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.appbar.AppBarLayout
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.decoration.CardMarginDecoration
import com.prirero.android.adapters.decoration.DividerDecoration
import com.prirero.android.adapters.decoration.StickyHeaderDecoration
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory

import common.AnalyticsEvent
import o.AnalyticsRouter as AnalyticsTracker
import o.App
import o.BlocksListNavViewController as BlocksListNavView
import o.BlocksListPaginationListener
import o.ScrollSessionTracker
import o.EventSession as EventManager
import o.SystemUtils as KeyboardHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.view.MenuItemCompat as MenuItemHelper
import app.NotificationReloadReceiver as NavAppReloadReceiver
import common.NetworkState as NetworkHelper
import androidx.lifecycle.Observer as ResultObserver
import app.NavSearchEvent as SearchEvent
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.catch
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.observeOnce

/**
 * Implements EndlessScroll through isBusy and loadMore; isBusy stays true from the start of any
 * load until onDsResult runs.
 */
class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, BlocksListNavView>(),
    EndlessScroll {

    /**
     * Built by loadBlocks on the first non-search load and again for every search load. Whether it
     * is initialized decides between reloading the existing source and building a new stream.
     */
    private lateinit var dsLiveData: LiveData<List<BlockInfo<*, *>>>
    private lateinit var adapter: BlocksListRecyclerAdapter
    /**
     * Regular, unfiltered results. They are kept across view recreation because the fragment
     * instance outlives its view, and the list is only created in onCreateView when still
     * uninitialized.
     */
    private lateinit var blocks: MutableList<BlockInfo<*, *>>
    /**
     * Search results, kept apart from blocks so that closing the search can show the regular list
     * again without a reload.
     */
    private lateinit var searchBlocks: MutableList<BlockInfo<*, *>>
    /**
     * A non-empty value means search mode. The query listener updates it on every keystroke, and
     * onCreate restores it from saved state or navDoc.searchTerm.
     */
    private var searchQuery: String? = null
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Page param value captured when the view is first built. onReloadTriggered writes it back so
     * that a reload starts from the first page again; it stays null when the data source has no
     * page param.
     */
    private var initialPaginationInfo: Any? = null
    /**
     * Set by a reload-with notification and written into the params on every later reload; nothing
     * here clears it.
     */
    private var reloadWithParams: Any? = null
    /**
     * Blocks announced by new-content notifications. They only accumulate here and are cleared on
     * reload; the list itself is refreshed by reloading.
     */
    private var newBlocks: java.util.ArrayList<BlockInfo<*, *>>? = null
    /**
     * True from the start of a load, refresh or page load until onDsResult runs; refreshPage
     * refuses to start while it is set.
     */
    private var isBusy: Boolean = false
    /**
     * Created once from navDoc's data source on the first load and reused afterwards; loadMore
     * builds its own loader instead.
     */
    private lateinit var sourceLoader: SourceLoader

    // Items shown by the adapter
    private val adapterCollection: MutableList<BlockInfo<*, *>> = mutableListOf()

    /**
     * Throws when navView is null, so it can only be used between onCreateView and onDestroyView.
     */
    override val recyclerView: RecyclerView
        get() = navView?.viewHolder!!.recyclerView

    /**
     * Attached to the recycler in onCreateView; its active session is stopped in onDestroyView.
     */
    private val scrollListener = ScrollSessionTracker()
    /**
     * Receives local broadcasts from the adapter. It is registered in onCreateView and
     * unregistered in onDestroyView, so it only runs while a view exists.
     */
    private val updateAdapterReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.hasExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition")) {
                val updatePosition = intent.getIntExtra(
                    "BlocksListRecyclerAdapter#UpdateAdapterPosition",
                    NOT_FOUND
                )
                // A broadcast carrying position 3 redraws only row 3 and the decorations, while a
                // negative position does nothing.
                if (updatePosition >= 0) {
                    adapter.notifyItemChanged(updatePosition)
                    navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
                }
            } else {
                // With no position extra, every row is rebound.
                adapter.notifyDataSetChanged()
                navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
            }
        }
    }
    /**
     * Set by the load-new button so that the next result scrolls to the top, and reset by
     * onDsResult.
     */
    private var isNewContent = false
    /**
     * Handles every result of the dsLiveData stream. The search query at the moment the result
     * arrives, not when the load started, decides which list receives it.
     */
    private val dsObserver = ResultObserver<List<BlockInfo<*, *>>> { loadedBlocks ->
        val isSearch = !TextUtils.isEmpty(searchQuery)
        if (isSearch) {
            searchBlocks.clear()
            searchBlocks.addAll(loadedBlocks)
        } else {
            blocks.clear()
            blocks.addAll(loadedBlocks)
        }

        // adapterCollection is the adapter's own list, so it is refilled in place rather than
        // replaced.
        adapterCollection.clear()
        adapterCollection.addAll(if (isSearch) searchBlocks else blocks)

        adapter.notifyDataSetChanged()

        // Scrolls back to the first row for search results and for content requested through the
        // load-new button; plain reloads keep the scroll position.
        if (isSearch || isNewContent) {
            if (navView?.viewHolder != null) {
                navView?.viewHolder!!.recyclerView.smoothScrollToPosition(0)
            }
        }

        // Ends the loading state and turns off the spinner started by loadBlocks.
        onDsResult()
    }
    /**
     * Whether the app bar is at least partly expanded. The offset listener writes it, and
     * onCreateView reapplies it when the view is rebuilt.
     */
    private var headerExpanded: Boolean = false
    /**
     * Milliseconds after which refreshPage forces the loading state to end.
     */
    private val maxRefreshTime = 5000L

    /**
     * Adds navDoc's data source to the analytics nav event when both are present.
     */
    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        if (navDoc != null) {
            if (navDoc!!.dataSource != null) {
                analyticsNavEvent.setDataSource(navDoc!!.dataSource)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes precedence over the document's initial term. A saved bundle without
        // the key yields null, so no search is restored even when navDoc has a term.
        searchQuery = if (savedInstanceState != null) {
            savedInstanceState.getString("search_query")
        } else {
            // Expects navDoc to be set already when the fragment is first created.
            navDoc!!.searchTerm
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Register broadcast receiver performed from recycler view adapter (for update
        // specific item) .
        LocalBroadcastManager.getInstance(App.context)
            .registerReceiver(
                updateAdapterReceiver, IntentFilter(
                    "BlocksListRecyclerAdapter#UpdateAdapter"
                )
            )

        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_blocks_list_nav) as ViewGroup
        // The view controller is rebuilt on every onCreateView, while the lists, adapter and
        // loader below survive on the fragment instance.
        navView =
            BlocksListNavView(
                this,
                navDoc,
                rootView
            )

        if (!this::searchBlocks.isInitialized) {
            searchBlocks = java.util.ArrayList()
        }

        // An initialized blocks list means the view is being recreated. In that case only the
        // header state is restored and the page param is left alone.
        if (!this::blocks.isInitialized) {
            blocks = java.util.ArrayList()
            // If pagination exists, set initial page to the info defined in the
            // field page from ds
            if (navDoc!!.dataSource.params != null && navDoc!!.dataSource.params[KEY_PAGE] != null) {
                initialPaginationInfo = navDoc!!.dataSource.params[KEY_PAGE]
            }
        } else {
            // Restore header state
            navView?.let {
                it.viewHolder.appBar.setExpanded(headerExpanded)
            }
        }

        // On first creation the adapter shares adapterCollection and the first load bypasses the
        // cache. On recreation the same adapter is reused and loadBlocks may serve cached data.
        if (!this::adapter.isInitialized) {
            adapterCollection.clear()
            adapterCollection.addAll(blocks)

            adapter = BlocksListRecyclerAdapter(
                adapterCollection,
                getNavThemeDirectives()
            )
            loadBlocks(false)
        } else {
            loadBlocks()
        }

        // Re-attaches the observer to the new view lifecycle. When loadBlocks has just observed
        // with the same owner, LiveData ignores the repeated call.
        if (this::dsLiveData.isInitialized) {
            dsLiveData.observe(
                viewLifecycleOwner,
                dsObserver
            )
        }

        navView?.let { view ->
            val blockListAdapter = adapter
            // Scroll listeners and decorations are added to the new RecyclerView on every view
            // creation, because each view has its own recycler.
            view.viewHolder.recyclerView.adapter = blockListAdapter
            view.viewHolder.recyclerView.addOnScrollListener(
                BlocksListPaginationListener(
                    view,
                    blockListAdapter
                )
            )
            view.viewHolder.recyclerView.addItemDecoration(
                StickyHeaderDecoration(
                    blockListAdapter
                )
            )
            view.viewHolder.recyclerView.addItemDecoration(
                CardMarginDecoration(
                    blockListAdapter
                )
            )

            // The divider decoration is added only when the document defines a list divider.
            if (view.navDoc.listDivider != null) {
                view.viewHolder.recyclerView.addItemDecoration(
                    DividerDecoration(
                        blockListAdapter,
                        view.navDoc.listDivider
                    )
                )
            }

            // Any offset short of the full scroll range counts as expanded. With a range of 200,
            // an offset of -50 gives true and -200 gives false.
            val appBarStateChangeListener =
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    headerExpanded = Math.abs(verticalOffset) != appBarLayout.totalScrollRange
                }
            view.viewHolder.appBar.addOnOffsetChangedListener(appBarStateChangeListener)
            // The listener is also handed to the view controller before setupAppBar runs.
            view.appBarListener = appBarStateChangeListener
            view.setupAppBar()

            val recycler = view.viewHolder!!.recyclerView
            recycler.addOnScrollListener(scrollListener.onScrollListener)
            // The tracker is registered as a scroll listener and then attached, so it gets both
            // the scroll events and the recycler itself.
            scrollListener.attach(recycler)
        }

        return navView?.getView()
    }

    /**
     * Starts a load and leaves the spinner on until onDsResult; it does nothing without a view. A
     * search always builds a new stream from load(). A non-search load after the first one reuses
     * the observed stream through reload, and only that path uses the cache flag.
     */
    private fun loadBlocks(cache: Boolean = true) {
        navView ?: return

        isBusy = true
        navView?.viewHolder?.refreshLayout?.setRefreshing(true)

        // Send the search query to the ds when searching
        val isSearch = !TextUtils.isEmpty(searchQuery)
        // The search key in the params also tells loadMore and the remove notification which list
        // is shown.
        if (isSearch) {
            navDoc!!.dataSource.params.put(KEY_SEARCH, searchQuery)
        } else {
            navDoc!!.dataSource.params.remove(KEY_SEARCH)
        }

        trackDsLoadStart()

        if (!this::sourceLoader.isInitialized) {
            sourceLoader = SourceLoader.forDataSource(navDoc!!.dataSource, navDoc!!.id)
        }

        // Reload the existing data source when it is already observed and not searching
        if (this::dsLiveData.isInitialized && !isSearch) {
            sourceLoader.reload(cache)
            return
        }

        // Failures from the load are caught, so they do not reach dsObserver, and onDsResult
        // ends the loading state.
        dsLiveData = sourceLoader.load<List<BlockInfo<*, *>>>()
            .catch { onDsResult() }
            .asLiveData()
            .apply {
                observe(
                    viewLifecycleOwner,
                    dsObserver
                )
            }
    }

    /**
     * Stores the term, records the visible positions and loads with that term; an empty or null
     * term loads the regular list.
     */
    private fun search(term: String?) {
        searchQuery = term

        // Keep the first completely visible positions to scroll back to them later
        navView?.let { nav ->
            nav.layoutManager?.findFirstCompletelyVisibleItemPositions(nav.spans)
        }

        // findFirstCompletelyVisibleItemPositions above fills nav.spans, and showOriginalBlocks
        // scrolls back to its first entry when the search is closed.
        loadBlocks()
    }

    /**
     * Builds the options menu. Filtering is always hidden here, and the search item is shown and
     * wired only when navDoc is searchable.
     */
    override fun setNavMenu() {
        inflateMenu(R.menu.menu_blocks_list_nav)?.let {
            hideFiltersMenu(it)

            val shouldShowSearchView = navDoc?.isSearchable() ?: false
            searchMenuItem = it.findItem(R.id.menu_search)
            if (!shouldShowSearchView && searchMenuItem != null) {
                searchMenuItem!!.isVisible = false
            }

            if (shouldShowSearchView) {
                // If the menu has no search item, this return leaves setNavMenu itself, skipping
                // the icon theming and super.setNavMenu.
                searchMenuItem ?: return
                searchMenuItem?.title = trHelper.translate("general.search")
                initSearchView()
            }

            Themer.applyMenuIcons(it, ContrastModeColor.Primary)
        }

        super.setNavMenu()
    }

    private fun hideFiltersMenu(menu: Menu) = with(menu) {
        val filterMenuItem =
            findItem(R.id.menu_filtering_trigger)
        filterMenuItem?.isVisible = false
    }

    private fun initSearchView() {
        // The action view must be a SearchView; any other type fails the cast.
        searchView = (MenuItemHelper.getActionView(searchMenuItem) as SearchView).also {
            Themer.applySearchView(it, ContrastModeColor.Primary)
        }

        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_VARIATION_FILTER
        searchView!!.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        searchView!!.maxWidth = android.R.attr.width

        addSearchViewListeners()
        // Runs after the listeners are set, so setting a restored query also passes through
        // onQueryTextChange, which stores the same text.
        showSearchTextIfNecessary()
    }

    fun addSearchViewListeners() {
        // Opening the search only sends an analytics event; results load on submit.
        searchView!!.setOnSearchClickListener { trackSearchEvent() }
        searchView!!.setOnCloseListener { showOriginalBlocks_onClose() }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Always consumes the submit. The search uses searchQuery, which onQueryTextChange
            // keeps equal to the typed text, rather than the query argument.
            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardHelper.hideKeyboard(activity)
                // When offline no search runs; dismissing the dialog empties the field and
                // collapses the search view.
                if (!NetworkHelper.isOnline()) {
                    // Device off-line show alert dialog
                    NoInternetDialog().apply {
                        setNoInternetDialogListener {
                            if (searchView != null) {
                                searchView!!.setQuery("", false)
                                searchView!!.isIconified = true
                            }
                        }
                    }.show(fragmentManager!!, "no_internet_dialog")

                    return true
                }

                // Perform the search
                search(searchQuery)
                searchView!!.clearFocus()
                return true
            }

            // Only records the text; typing alone never starts a load.
            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                return true
            }
        })
    }

    /**
     * Drops the search key and shows the regular list. Returning false keeps SearchView's default
     * close behaviour of clearing the text and collapsing.
     */
    private fun showOriginalBlocks_onClose(): Boolean {
        navDoc!!.dataSource.params.remove(KEY_SEARCH)
        showOriginalBlocks()
        return false
    }

    /**
     * If the regular list has rows, it is shown again without a network call and scrolled to the
     * position that search saved in nav.spans; an empty list is loaded instead.
     */
    private fun showOriginalBlocks() {
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyDataSetChanged()
        navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
        // Reload when there are no original blocks to show
        if (blocks.isEmpty()) {
            loadBlocks()
        } else {
            navView?.let { nav ->
                val layoutManager = nav.layoutManager
                // Expects spans to be non-null at this point.
                layoutManager?.scrollToPosition(nav.spans!!.get(0))

            }
        }
    }

    /**
     * Expands the search view with the restored query, then drops focus so the keyboard does not
     * open.
     */
    fun showSearchTextIfNecessary() {
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView!!.setQuery(searchQuery, false)
            searchView!!.isIconified = false
            searchView!!.clearFocus()
        }
    }

    /**
     * Handles track event search
     */
    private fun trackSearchEvent() {
        val tracker = AnalyticsTracker.getInstance()
        val searchEvent: AnalyticsEvent = SearchEvent()
        if (AnalyticsTracker.isValid(searchEvent)) {
            // The event is sent when no event session is active, or when the active session's user
            // has not set doNotTrack.
            var doNotTrack = false
            if (EventManager.getInstance().hasActiveEvent) {
                doNotTrack = EventManager.getInstance().activeEvent!!.user.doNotTrack
            }
            if (!doNotTrack) {
                tracker.track(searchEvent)
            }
        }
    }

    /**
     * Used by the load-new button. While another load runs the refresh is ignored and only the
     * spinner is turned off.
     */
    fun refreshPage() {
        if (!isBusy) {
            onReloadTriggered()

            // Ends the loading state after maxRefreshTime (5000 ms) whether or not the data source
            // has answered. The coroutine runs in the fragment's lifecycle scope.
            lifecycle.coroutineScope.launch {
                delay(maxRefreshTime)
                onDsResult()
            }
        } else {
            navView?.viewHolder?.refreshLayout?.setRefreshing(
                false
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregister broadcast receiver
        LocalBroadcastManager.getInstance(App.context)
            .unregisterReceiver(updateAdapterReceiver)

        // Stops any tracking session still open for the view being destroyed.
        scrollListener.activeSession.get()?.stop()

        if (searchView != null) {
            searchView!!.setOnCloseListener(null)
            searchView!!.setOnQueryTextListener(null)
            searchView!!.setOnSearchClickListener(null)
            searchView = null
        }

        // With navView null, loadBlocks and onDsResult return early until a new view is created.
        navView = null
        searchMenuItem = null
    }

    /**
     * Generic notifications and document changes reload the whole list; typed notification data
     * goes to onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : NavAppReloadReceiver() {
            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(
                notificationType: String,
                notificationData: HashMap<String, Any>
            ) {
                this@BlocksListNavFragment.onNotificationData(notificationType, notificationData)
            }

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }
        }
    }

    /**
     * Applies a typed notification. Most types act only when the payload target equals navDoc.id,
     * ignoring case; for blocks:remove the target is instead the id of the block to remove.
     */
    private fun onNotificationData(
        notificationType: String,
        notificationData: HashMap<String, Any>
    ) {
        val target = notificationData[KEY_TARGET] as String?
        when (notificationType) {
            SET_LOADING -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    // The payload value is converted to Boolean with the shared object mapper
                    // before it drives the spinner.
                    val isLoading =
                        ObjectMapperFactory.getObjectMapper().convertValue(notificationData[KEY_VALUE], Boolean::class.java)
                    navView?.viewHolder?.let {
                        it.refreshLayout?.setRefreshing(isLoading)
                    }
                }
            }
            NEW_CONTENT -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    // newBlocks only grows here; onReloadTriggered clears it when the button or
                    // any other reload runs.
                    if (newBlocks == null) {
                        newBlocks = java.util.ArrayList()
                    }

                    val mapper = ObjectMapperFactory.getObjectMapper()
                    // The blocks entry must be a list here, and each of its items is converted to
                    // a BlockInfo.
                    val notificationBlocks = notificationData[KEY_BLOCKS] as java.util.ArrayList<*>
                    for (blocksData in notificationBlocks) {
                        val blockInfo = mapper.convertValue(blocksData, BlockInfo::class.java)
                        newBlocks!!.add(blockInfo)
                    }

                    onNewItemsAvailable(notificationData[KEY_ACTION_LABEL] as String?)
                }
            }
            RELOAD_ON_INSERT -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    val mapper = ObjectMapperFactory.getObjectMapper()
                    // Check if exists a block list inside of the payload
                    val newBlocksInfo =
                        mapper.convertValue(
                            notificationData[KEY_BLOCKS],
                            object : TypeReference<List<BlockInfo<*, *>>>() {

                            }
                        )
                    // convertValue returns null when the payload has no blocks entry, and in that
                    // case the single block under the block key is inserted instead.
                    if (newBlocksInfo != null) {
                        addBlocksOnTopOrBottom(newBlocksInfo, notificationData)
                        return
                    }
                    val newBlockInfo =
                        mapper.convertValue(notificationData["block"], BlockInfo::class.java)
                    addBlockOnTopOrBottom(newBlockInfo, notificationData)
                }
            }
            // Update notifications are accepted but change nothing.
            RELOAD_ON_UPDATE -> {
            }
            RELOAD_ON_REMOVE -> {
                // Both lists are searched, because a block can sit at different indices in the
                // regular and the search results.
                val deletedBlockIndex = findInCollection(target, blocks)
                val deletedBlockSearchIndex = findInCollection(target, searchBlocks)
                if (deletedBlockIndex != RecyclerView.NO_POSITION) {
                    blocks.removeAt(deletedBlockIndex)
                    val isSearch = navDoc!!.dataSource.params[KEY_SEARCH] != null
                    // The adapter changes only when the regular list is the one shown. The same
                    // index is used for adapterCollection, which mirrors blocks in that mode.
                    if (!isSearch) {
                        adapterCollection.removeAt(deletedBlockIndex)
                        adapter.notifyItemRemoved(deletedBlockIndex)
                        navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
                    }
                }
                if (deletedBlockSearchIndex != RecyclerView.NO_POSITION) {
                    searchBlocks.removeAt(deletedBlockSearchIndex)
                    val isSearch = navDoc!!.dataSource.params[KEY_SEARCH] != null
                    // Likewise for the search list, which is shown while the search key is in the
                    // params.
                    if (isSearch) {
                        adapterCollection.removeAt(deletedBlockSearchIndex)
                        adapter.notifyItemRemoved(deletedBlockSearchIndex)
                        navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
                    }
                }
            }
            RELOAD_WITH -> {
                if (navDoc!!.id.equals(target, ignoreCase = true)) {
                    // The params are kept for every later reload, not only this one.
                    reloadWithParams = notificationData[KEY_PARAMS]
                    onReloadTriggered()
                }
            }
            else -> {
                // Any other notification type reloads the list, whatever its target.
                onReloadTriggered()
            }
        }
    }

    /**
     * Adds the blocks on top or at the bottom of the list.
     *
     * @param blocksInfo list of block info
     */
    private fun addBlocksOnTopOrBottom(
        blocksInfo: List<BlockInfo<*, *>>, notificationData: HashMap<String, Any>
    ) {
        // Only an add_to value of bottom, in any letter case, appends. A missing or different
        // value inserts the blocks at the top in their given order.
        if (notificationData[KEY_ADD_TO] != null && (notificationData[KEY_ADD_TO] as String).equals(
                "bottom",
                ignoreCase = true
            )
        ) {
            blocks.addAll(blocksInfo)
        } else {
            blocks.addAll(0, blocksInfo)
        }

        // The shown list is rebuilt from blocks, so the regular list is displayed afterwards even
        // during a search.
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyDataSetChanged()
        navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * Adds the block on top or at the bottom of the list.
     *
     * @param newBlockInfo blockInfo
     */
    private fun addBlockOnTopOrBottom(
        newBlockInfo: BlockInfo<*, *>, notificationData: HashMap<String, Any>
    ) {
        // Inserts into blocks and adapterCollection at matching ends and notifies only the new
        // row. For example, with 4 rows shown, a top insert notifies position 0 and scrolls there.
        if (notificationData[KEY_ADD_TO] != null && (notificationData[KEY_ADD_TO] as String).equals(
                "bottom",
                ignoreCase = true
            )
        ) {
            blocks.add(newBlockInfo)
            // The block is appended to the shown list, and adapterCollection.size - 1 is its new
            // last index there.
            adapterCollection.add(newBlockInfo)
            adapter.notifyItemInserted(adapterCollection.size - 1)
        } else {
            blocks.add(0, newBlockInfo)
            adapterCollection.add(0, newBlockInfo)
            adapter.notifyItemInserted(0)
            // This line expects navView to be set.
            navView?.viewHolder!!.recyclerView.smoothScrollToPosition(0)
        }

        navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * Resets paging and the load-new state, then either loads without the cache or reruns the
     * current search.
     */
    override fun onReloadTriggered() {
        isBusy = true
        // Reset the page
        if (navDoc!!.dataSource.params != null) {
            // Writes the initial page value back, even when it is null.
            navDoc!!.dataSource.params.put(KEY_PAGE, initialPaginationInfo)
            if (reloadWithParams != null) {
                navDoc!!.dataSource.params.put(KEY_RELOAD_WITH_PARAMS, reloadWithParams)
            }
        }

        toggleLoadNewVisibility(false)
        // Announced blocks are dropped because the reload fetches the current content.
        newBlocks?.clear()

        if (TextUtils.isEmpty(searchQuery)) {
            loadBlocks(false)
        } else {
            search(searchQuery)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only a non-empty query is saved, which matches what onCreate reads back.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    override fun isBusy(): Boolean {
        return isBusy
    }

    /**
     * Loads the page described by params and appends it to whichever list the search key selects.
     * A separate loader and a one-time observer are used, so dsObserver is not involved.
     */
    override fun loadMore(params: Map<String, Any>) {
        isBusy = true
        adapter.setLoading(true)
        navDoc!!.dataSource.params.put(KEY_PAGE, params)
        val data =
            SourceLoader.forDataSource(navDoc!!.dataSource, navDoc!!.id).load<List<BlockInfo<*, *>>>()
                .asLiveData()
        data.observeOnce(viewLifecycleOwner) { loadedBlocks: List<BlockInfo<*, *>> ->
            adapter.setLoading(false)
            // The page key is removed once the page arrives, so it applies only to this request
            // until onReloadTriggered resets it.
            navDoc!!.dataSource.params.remove(KEY_PAGE)
            if (navDoc!!.dataSource.params[KEY_SEARCH] != null) {
                searchBlocks.addAll(loadedBlocks)
            } else {
                blocks.addAll(loadedBlocks)
            }
            // Appended rows are notified as a range: with 20 rows shown and 10 loaded,
            // adapterCollection grows to 30 and rows 20 to 29 are inserted.
            adapterCollection.addAll(loadedBlocks)
            // Manual notify of data change, instead of calling notifyDataSetChanged.
            adapter.notifyItemRangeInserted(
                adapterCollection.size - loadedBlocks.size,
                loadedBlocks.size
            )
            onDsResult()
        }
    }

    /**
     * On ds result. Marks the loading process as finished
     * and stops the refresh indicator.
     */
    private fun onDsResult() {
        // Without a view nothing is reset, including isBusy.
        if (navView == null) {
            return
        }
        trackDsLoadFinished()
        isBusy = false
        // Clears isNewContent after dsObserver has used it to scroll to the top.
        isNewContent = false
        navView?.viewHolder?.refreshLayout?.setRefreshing(
            false
        )
        navView?.let { view ->
            view.viewHolder.recyclerView?.invalidateItemDecorations()
        }
    }

    /**
     * On New items available to display
     *
     * @param label label of new content available
     */
    private fun onNewItemsAvailable(label: String?) {

        // Without a view, the label and click handler are not set.
        val loadNewButton = navView?.viewHolder?.newBlocksButton
        loadNewButton?.let { loadNewBtn ->
            loadNewBtn.text = label
            toggleLoadNewVisibility(true)

            // The handler removes itself so that one tap triggers one refresh, and isNewContent
            // makes the next result scroll to the top.
            loadNewBtn.setOnClickListener {
                isNewContent = true
                loadNewBtn.setOnClickListener(null)
                refreshPage()
            }
        }
    }

    /**
     * Toggle the visibility of the button which is responsible
     * to display the load new content available
     */
    private fun toggleLoadNewVisibility(showButton: Boolean) {
        val viewHolder = navView?.viewHolder
        viewHolder?.let { blockViewHolder ->
            var loadNewBtn = blockViewHolder.newBlocksButton
            // Returns when the button is already in the requested state, so repeated calls do not
            // restart the animation.
            if (loadNewBtn.visibility == View.VISIBLE && showButton || loadNewBtn.visibility == View.GONE && !showButton) {
                return
            }

            // Starting values are set first so that the animation runs from one end state to the
            // other. Showing goes from alpha 0 at half size to alpha 0.95 at full size over 300
            // ms, and hiding goes back.
            loadNewBtn.alpha = if (showButton) 0f else 0.95f
            loadNewBtn.scaleX = if (showButton) 0.5f else 1f
            loadNewBtn.scaleY = if (showButton) 0.5f else 1f

            loadNewBtn.animate()
                .alpha(if (showButton) 0.95f else 0f)
                .scaleX(if (showButton) 1f else 0.5f)
                .scaleY(if (showButton) 1f else 0.5f)
                .setListener(object : AnimatorListenerAdapter() {
                    // The button becomes visible as soon as showing starts, and is set to gone
                    // only when hiding ends.
                    override fun onAnimationStart(animation: Animator) {
                        if (showButton) {
                            loadNewBtn.visibility = View.VISIBLE
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!showButton) {
                            loadNewBtn.visibility = View.GONE
                        }
                    }
                })
                .setDuration(300).start()
        }
    }

    /**
     * Finds the index of the block with the given id.
     *
     * @param target id of the block target
     */
    private fun findInCollection(target: String?, collection: List<BlockInfo<*, *>>): Int {
        // Linear scan returning the first block whose id equals target, ignoring case. NOT_FOUND
        // is -1, the same value as the RecyclerView.NO_POSITION that callers compare with.
        for (index in collection.indices) {
            if (collection[index].id.equals(target, ignoreCase = true)) {
                return index
            }
        }
        return NOT_FOUND
    }

    companion object {
        val TAG: String = BlocksListNavFragment::class.java.simpleName

        /**
         * Notification types
         */
        const val NEW_CONTENT: String = "blocks:new-content"
        const val RELOAD_ON_INSERT: String = "blocks:insert"
        const val RELOAD_ON_UPDATE: String = "blocks:update"
        const val RELOAD_ON_REMOVE: String = "blocks:remove"
        const val RELOAD_WITH: String = "reload-with"

        /**
         * Event to set the busy state of fragment
         */
        const val SET_LOADING = "set-loading"

        /**
         * Property keys of the notification payload
         */
        const val KEY_VALUE = "value"
        const val KEY_TARGET = "target"
        const val KEY_BLOCKS = "blocks"
        const val KEY_ADD_TO = "add_to"
        const val KEY_ACTION_LABEL = "action_label"
        const val KEY_PARAMS = "params"

        /**
         * Keys of the data source params
         */
        const val KEY_PAGE = "page"
        const val KEY_SEARCH = "search"
        const val KEY_RELOAD_WITH_PARAMS = "reload_with_params"

        const val ERROR_NO_CONNECTION = "No connection"
        private const val NOT_FOUND = -1
    }
}
