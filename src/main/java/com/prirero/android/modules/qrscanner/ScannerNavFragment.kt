/*
 * Runs a scanner screen built from a camera child fragment, an optional two-tab pager that shows
 * the user's own QR code beside the scan overlay, and a bottom sheet that shows a scan result as a
 * header card above an embedded nav fragment. The presenter built in onCreateView holds the nav
 * doc, the current scan result and the pendingError guard. The fragment reaches its own show,
 * hide, expand and collapse methods through navView.fragment. A scanned code goes from the camera
 * listener into the presenter's scan flow, and bottomSheetCallback swaps the header and nav layers
 * as the sheet moves and starts the dismiss flow when the sheet is hidden. onDestroyView removes
 * listeners and callbacks but keeps the camera fragment, so a recreated view only reattaches its
 * listener.
 */
package com.prirero.android.modules.qrscanner

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.tabs.TabLayout
import com.roche.mytrialconnect.R
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.ScannerNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.launch
import common.Logger as ErrorLogger
import common.NavArguments
import support.NavDocRegistry as NavDocStore
import o.ScanResultBottomSheet as ScannerNavPresenter
import o.ServiceLocator

class ScannerNavFragment : NavFragment<ScannerNavDoc, ScannerNavPresenter>() {
    private lateinit var bottomSheetNestedScrollView: NestedScrollView
    /**
     * Null until openBottomSheet first runs, so expand, collapse and dismiss do nothing before a
     * result has opened the sheet.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Created once in addCameraFragment and kept across view recreation; the isInitialized check
     * in onCreateView decides whether to add it or only reattach the listener.
     */
    private lateinit var cameraFragment: ScannerCameraFragment
    /**
     * Kept in a field so onCreateView can hand the same listener back after onDestroyView cleared
     * it on the camera fragment.
     */
    private var scannerListener: ScannerCameraFragment.ScannerListener? = null
    /**
     * Created with the fragment rather than the view, so every adapter serves this same overlay
     * instance.
     */
    private val scannerOverlayFragment: ScannerOverlayFragment = ScannerOverlayFragment()
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var headerLayout: FrameLayout
    private lateinit var navLayout: FrameLayout
    private lateinit var closeSheetButton : ImageButton
    private lateinit var adapter: ScannerPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, R.layout.scanner_nav_fragment)
        navView = ScannerNavPresenter(this, navDoc, view)

        bottomSheetNestedScrollView = view.findViewById(R.id.bottomSheetNestedScrollView)
        closeSheetButton = view.findViewById(R.id.closeSheetButton)
        headerLayout = view.findViewById(R.id.header)
        navLayout = view.findViewById(R.id.nav)
        tabLayout = view.findViewById(R.id.tabs)
        viewPager = view.findViewById(R.id.pager)

        tabLayout.setupWithViewPager(viewPager)

        // The add is posted as a later main-thread message, so the child commit runs after
        // onCreateView has returned the view that holds cameraContainer.
        if (!::cameraFragment.isInitialized) {
            Handler(Looper.getMainLooper()).post(::addCameraFragment)
        } else {
            // onDestroyView took the listener away from the camera fragment that is kept.
            cameraFragment.setListener(scannerListener)
        }

        // The tabs appear only when the nav doc carries QR data; without it the pager stays GONE,
        // and isScanEnabled then always returns true.
        if (!TextUtils.isEmpty(navView.navDoc.qr)) {
            navView.fragment.showViewPager()
        } else {
            navView.fragment.hideViewPager()
        }

        // A non-empty initialContentToExpand is a serialized scan result, so the screen can start
        // with a result already loaded in the sheet.
        val initialContentToExpand = navView.navDoc.initialContentToExpand
        if (initialContentToExpand == null || initialContentToExpand.isEmpty()) {
            navView.fragment.hideBottomSheet()
        } else {
            val scanResult = ObjectMapperFactory.getMapper().convertValue(initialContentToExpand, ScanResult::class.java)
            navView.scanResult = scanResult
            navView.fragment.openBottomSheetOnUiThread(scanResult)
            navView.updateCloseButton()
        }

        return navView.getView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (navDoc != null) {
            setTitle(trHelper.translate(navDoc.title))
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start; setOnClickListener replaces the earlier handler, so repeated starts
        // don't stack handlers.
        initListeners()
    }

    private fun initListeners() {
        headerLayout.setOnClickListener {
            // A header tap expands the sheet only when the current result has a nav to show, so a
            // header-only result stays collapsed.
            if (navView.scanResult != null && navView.scanResult?.nav != null) {
                navView.fragment.expandBottomSheet()
            }
        }

        closeSheetButton.setOnClickListener {
            // A dismissable result hides the sheet, which starts the dismiss flow through
            // bottomSheetCallback; any other result only collapses back to its header.
            val dismissable = navView.scanResult!!.isDismissable
            if (dismissable) {
                navView.fragment.dismissBottomSheet()
            } else {
                navView.fragment.collapseBottomSheet()
            }
        }
    }

    fun expandBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun showViewPager() {
        // A new adapter is built on each call, reading navDoc.qr and qrImageUrl at that moment
        // into the QR fragment's arguments.
        adapter = ScannerPagerAdapter(childFragmentManager)

        viewPager.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(pageChangeListener)

    }

    fun hideViewPager() {
        tabLayout.visibility = View.GONE
        viewPager.visibility = View.GONE
    }

    fun hideBottomSheet() {
        bottomSheetNestedScrollView.visibility = View.GONE
    }

    fun showBottomSheet() {
        bottomSheetNestedScrollView.visibility = View.VISIBLE
    }

    override fun onReloadTriggered() {}

    override fun setTitle() {
        super.setTitle()

        setTitle(trHelper.translate(I18N_NAV_TITLE))
    }

    private fun addCameraFragment() {
        cameraFragment = ScannerCameraFragment()
        childFragmentManager.commit { add(R.id.cameraContainer, cameraFragment) }
        scannerListener = object : ScannerCameraFragment.ScannerListener {
            override fun onBarcodeScanned(qrCodeData: String) {
                // pendingError holds the last code sent to the scan flow, so a camera that keeps
                // reporting the same code (compared ignoring case) starts one flow only. The guard
                // resets when the value is cleared on failure or when the sheet is hidden.
                if (!TextUtils.isEmpty(qrCodeData) && !qrCodeData.equals(navView.pendingError.get(), ignoreCase = true)) {
                    navView.pendingError.set(qrCodeData)
                    val scanAppScriptInfo = navView.navDoc.actions.scan
                    try {
                        // The action's params are copied into a new map with data added and stored
                        // back on the action; for example params {a=1} and a scan of "X" become
                        // {a=1, data=X}, and the next scan overwrites data.
                        val params = HashMap<String, Any>()
                        if (scanAppScriptInfo.params != null) {
                            params.putAll(scanAppScriptInfo.params!!)
                        }
                        params["data"] = qrCodeData
                        scanAppScriptInfo.params = params

                        // Launched in the view's lifecycle scope, so the flow is cancelled when
                        // this view is destroyed.
                        navView.fragment.viewLifecycleOwner.lifecycleScope.launch {
                            navView.scanAppScriptFlow(scanAppScriptInfo)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logError("Scan AS exception", e)
                        navView.pendingError.set(null)
                    }
                }
            }

            // Scanning pauses only while the pager is visible and its selected tab is the user's
            // own code.
            override fun isScanEnabled(): Boolean {
                return isViewPagerInvisible() || !isQRCodeFragmentSelected
            }
        }
        cameraFragment.setListener(scannerListener)
    }

    private fun isViewPagerInvisible(): Boolean {
        return viewPager.visibility == View.GONE
    }

    /**
     * Finds the QR tab by comparing the selected page's title with the translated my-code title,
     * ignoring case, because the tab order depends on isQrCodeFirst.
     */
    private val isQRCodeFragmentSelected: Boolean
        get() {
            val position = viewPager.currentItem
            val pagerAdapter = viewPager.adapter
            return if (pagerAdapter != null && pagerAdapter.getPageTitle(position) != null) {
                pagerAdapter.getPageTitle(position)
                        .toString()
                        .equals(trHelper.translate(I18N_MY_CODE), ignoreCase = true)
            } else false
        }

    private val isQrCodeFirst: Boolean
        get() {
            val qrCodeFirst = navDoc.isQrCodeFirst

            return qrCodeFirst
        }

    /**
     * runOnUiThread runs the block at once on the main thread or posts it there from any other
     * thread; the sheet is made visible and collapsed before the result is loaded into it.
     */
    fun openBottomSheetOnUiThread(scanResult: ScanResult) {
        requireActivity().runOnUiThread {
            showBottomSheet()
            collapseBottomSheet()
            openBottomSheet(scanResult)
        }
    }

    fun collapseBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun dismissBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    private fun openBottomSheet(scanResult: ScanResult) {
        // The behavior is looked up from the sheet view and cached for expand, collapse, dismiss
        // and onDestroyView. isHideable follows the result, so a non-dismissable sheet can't be
        // swiped to STATE_HIDDEN.
        val behavior = BottomSheetBehavior.from(bottomSheetNestedScrollView)
        bottomSheetBehavior = behavior
        behavior.isHideable = scanResult.isDismissable
        addHeaderLayout(scanResult)
        // Only a result with a nav registers the slide callback and gets an embedded nav fragment;
        // otherwise only the header is loaded.
        if (resultHasNav(scanResult)) {
            initBottomSheetCallBack()
            loadNavFragment(scanResult.nav)
        }
    }

    private fun addHeaderLayout(scanResult: ScanResult) {
        // The block view is attached to headerLayout at once, replacing any earlier header, while
        // setup and theming run only after its lazy data has loaded.
        val blockView = scanResult.headerCardBlock.newBlockCreator
            .createNewBlockView(headerLayout, 1)
            .registerReloadTriggers()

        blockView.loadLazyBlockData { blockView.setupBlockView().themeBlockView() }
        headerLayout.removeAllViews()
        headerLayout.addView(blockView.viewHolder.blockView)
    }

    private fun initBottomSheetCallBack() {
        // addBottomSheetCallback skips a callback that is already registered
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
    }

    private val bottomSheetCallback: BottomSheetCallback = object : BottomSheetCallback() {
        // Collapsed puts the header on top and expanded puts the nav and close button on top.
        // Hidden clears pendingError so the same code can be scanned again, then runs the dismiss
        // action if one is configured.
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    navView.updateCloseButton()
                    navView.fragment.bringHeaderFront()
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    navView.fragment.bringNavLayoutFront()
                    navView.fragment.showCloseSheetButton()
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    navView.pendingError.set(null)
                    val dismissAppScriptInfo = navView.navDoc.actions.dismiss
                    if (dismissAppScriptInfo != null) {
                        try {
                            // The dismiss params are copied into a fresh map with nothing added
                            // and stored back on the action.
                            val params = HashMap<String, Any>()
                            if (dismissAppScriptInfo.params != null) {
                                params.putAll(dismissAppScriptInfo.params!!)
                            }
                            dismissAppScriptInfo.params = params

                            navView.fragment.viewLifecycleOwner.lifecycleScope.launch {
                                navView.dismissAppScriptFlow(dismissAppScriptInfo)
                            }
                        } catch (e: Exception) {
                            ErrorLogger.logError("Bottom sheet dismiss result exception", e)
                            navView.pendingError.set(null)
                        }
                    }
                }
                else -> {
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Between collapsed (0) and expanded (1) the two layers cross-fade; at an offset of
            // 0.25 the header has alpha 0.75 and the nav 0.25.
            headerLayout.alpha = 1 - slideOffset
            navLayout.alpha = slideOffset
        }
    }

    fun showCloseSheetButton() {
        closeSheetButton.visibility = View.VISIBLE
    }

    fun hideCloseSheetButton() {
        closeSheetButton.visibility = View.INVISIBLE
    }


    /**
     * Restores full alphas that onSlide may have left between 0 and 1, then draws the header above
     * the nav.
     */
    fun bringHeaderFront() {
        headerLayout.alpha = 1f
        navLayout.alpha = 0f
        headerLayout.bringToFront()
    }

    fun bringNavLayoutFront() {
        navLayout.bringToFront()
        headerLayout.alpha = 0f
        navLayout.alpha = 1f
    }

    private fun resultHasNav(scanResult: ScanResult): Boolean {
        return scanResult.nav != null
    }

    private fun loadNavFragment(item: HashMap<String, Any>) {
        // The nav doc stored under the item's _id is the base and the item's entries are put on
        // top, so the item wins on shared keys; stored {_id=n, title=A} with item {_id=n, title=B}
        // gives title=B.
        val navInstance = NavDocStore.instance.getNavDocs().get(item["_id"] as String?) as Map<String, Any?>
        val navParams = HashMap<String, Any?>()
        navParams.putAll(navInstance)
        navParams.putAll(item)
        displayNavFragment(navParams)
    }

    private fun displayNavFragment(navParams: Map<String, Any?>) {
        try {
            val navDoc = ObjectMapperFactory.getMapper().convertValue(navParams, NavDoc::class.java)
            // With a target fragment set, the nav's own title is replaced by the translated
            // scanner title.
            if (targetFragment != null) {
                navDoc.title = ServiceLocator.translator().translate(I18N_NAV_TITLE)
            }

            val navFragment: Fragment
            try {
                // The class comes from the nav type and is built with its no-argument constructor.
                // An IllegalStateException here leaves the current nav in place, and any other
                // exception falls to the outer catch and is logged.
                navFragment = navDoc.navType.fragmentClass.newInstance() as Fragment
                navFragment.arguments = NavArguments.create(navDoc, false, false, false)
            } catch (e: IllegalStateException) {
                return
            }

            // replace swaps out any nav fragment loaded for an earlier result.
            childFragmentManager.commit { replace(R.id.nav, navFragment) }
        } catch (e: Exception) {
            ErrorLogger.logException(e, "Exception while adding nav to Scanner Bottom Sheet")
        }
    }

    /**
     * Serves two fixed pages whose order flips with isQrCodeFirst; getItem and getPageTitle must
     * stay in step because isQRCodeFragmentSelected matches tabs by title.
     */
    inner class ScannerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val qrFragment = ScannerQrFragment()

        init {
            val extras = Bundle()
            extras.putString(ScannerQrFragment.EXTRA_QR_CODE, navDoc.qr)
            extras.putString(ScannerQrFragment.EXTRA_QR_EMBEDDED_IMAGE_URL, navDoc.qrImageUrl)
            qrFragment.arguments = extras
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                // With isQrCodeFirst true, page 0 is the QR code and page 1 the scan overlay;
                // false reverses them.
                0 -> if (isQrCodeFirst) qrFragment else scannerOverlayFragment
                1 -> if (isQrCodeFirst) scannerOverlayFragment else qrFragment
                else -> throw IllegalStateException()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            val translationOverride = ServiceLocator.translator()
            return when (position) {
                0 -> if (isQrCodeFirst) translationOverride.translate(I18N_MY_CODE) else translationOverride.translate(I18N_SCAN_CODE)
                1 -> if (isQrCodeFirst) translationOverride.translate(I18N_SCAN_CODE) else translationOverride.translate(I18N_MY_CODE)
                else -> ""
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The kept camera fragment outlives this view, so its listener is cleared here and given
        // back in onCreateView, and the pager and tabs are detached from the adapter and listener.
        cameraFragment.setListener(null)
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior!!.removeBottomSheetCallback(bottomSheetCallback)
        }
        viewPager.adapter = null
        viewPager.removeOnPageChangeListener(pageChangeListener)
        tabLayout.setupWithViewPager(null)
    }

    private val pageChangeListener: OnPageChangeListener = object : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {}
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                val currentItem = viewPager.currentItem
            }
        }
    }

    companion object {
        const val I18N_NAV_TITLE = "section_title.scan"

        /**
         * Also the title that isQRCodeFragmentSelected matches to find the QR tab.
         */
        const val I18N_MY_CODE = "scanner_nav.my_code"
        const val I18N_SCAN_CODE = "scanner_nav.scan_code"
    }
}
