/*
 * Shows a scan result as a bottom sheet dialog whose collapsed face is a header block and whose
 * expanded face is a nav fragment. onCreateView reads the ScanResult argument, finds the views and
 * wires the listeners. When the dialog is shown, its listener takes the sheet behavior, builds the
 * header block and, once the header has a height, applies peek height, state and hideable from the
 * arguments. If the result carries a nav, a sheet callback cross-fades the header and nav layers
 * and dismisses on hide, and the nav document is turned into a child fragment. Back presses and
 * taps outside leave the sheet open.
 */
package com.prirero.android.lock.event.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.roche.mytrialconnect.R
import com.prirero.android.concurrent.AsyncTask
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.modules.qrscanner.ScanResult
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import o.FragmentTransactionBuilder
import common.NavArguments as NavArgs
import com.google.android.material.bottomsheet.BottomSheetDialog as SheetDialog
import support.NavDocRegistry as PrireRoApplication
import app.TranslationManager as Translations
import org.apache.commons.lang3.NotImplementedException

open class LockBottomSheet : BottomSheetDialogFragment() {
    private lateinit var scanResult: ScanResult
    private lateinit var headerLayout: FrameLayout
    private lateinit var navLayout: FrameLayout
    private lateinit var closeSheetButton: ImageButton

    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    interface LockBottomSheetListener

    open var listener: LockBottomSheetListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = object : SheetDialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // Back press does not close the sheet
            }
        }
        // Clearing the dim flag leaves the screen behind the sheet at full brightness.
        if (dialog.window != null)
            dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // EXTRA_SCAN_RESULT has to be supplied, or scanResult stays uninitialized and the show
        // listener's first read of it throws.
        if (arguments != null && arguments!!.getSerializable(EXTRA_SCAN_RESULT) != null) {
            this.scanResult = arguments!!.getSerializable(EXTRA_SCAN_RESULT) as ScanResult
        }

        val view = inflater.inflate(R.layout.bottom_sheet_scanner, container, true) as ViewGroup

        headerLayout = view.findViewById(R.id.header)
        navLayout = view.findViewById(R.id.nav)
        closeSheetButton = view.findViewById(R.id.closeSheetButton)

        // Must follow the findViewById calls because the listeners use those lateinit views; the
        // dialog already exists here because a dialog fragment creates it before its view.
        initListeners()

        return view
    }

    private fun initListeners() {
        initHeaderListener()
        initButtonListener()
        initDialogListener()
    }

    private fun initHeaderListener() {
        headerLayout.setOnClickListener {
            // bottomSheetBehavior is only set once the dialog is shown, and without a nav there is
            // no expanded content to reveal.
            if (bottomSheetBehavior != null && resultHasNav()) {
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
        }
    }

    private fun initButtonListener() {
        closeSheetButton.setOnClickListener {
            // Expanded goes to collapsed, and collapsed goes to hidden only when hideable;
            // dragging or settling states are ignored.
            when (bottomSheetBehavior!!.state) {
                BottomSheetBehavior.STATE_EXPANDED -> bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
                BottomSheetBehavior.STATE_COLLAPSED -> if (bottomSheetBehavior!!.isHideable) {
                    bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
                }
            }
        }
    }

    private fun initDialogListener() {
        dialog!!.setOnShowListener { dialog ->
            val behaviorLayout = (dialog as SheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // design_bottom_sheet is the Material container whose behavior drives the sheet's
            // position.
            bottomSheetBehavior = BottomSheetBehavior.from<ViewGroup>(behaviorLayout!!)

            val blockCreator = this.scanResult.headerCardBlock.newBlockCreator.createNewBlockView(headerLayout, 1).registerReloadTriggers()
            blockCreator.loadLazyBlockData { blockCreator.setupBlockView().themeBlockView() }
            val blockView = blockCreator.viewHolder.blockView

            // Once the header has its height, use it as the peek height and apply the requested state
            blockView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, i: Int, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int) {
                    // i5 and i7 are the old top and bottom, so this fires on the first layout
                    // whose height is non-zero and changed, e.g. 0 to 240 px sets a 240 px peek;
                    // removing the listener keeps later relayouts from resetting the state.
                    if (view.height != 0 && view.height != i7 - i5) {
                        blockView.removeOnLayoutChangeListener(this)
                        bottomSheetBehavior!!.setPeekHeight(view.height)
                        // Missing arguments fall back to collapsed and hideable.
                        bottomSheetBehavior!!.setState(arguments!!.getInt(EXTRA_STATE, BottomSheetBehavior.STATE_COLLAPSED))
                        bottomSheetBehavior!!.setHideable(arguments!!.getBoolean(EXTRA_DISMISSABLE, true))
                    }
                }
            })

            // Added after the layout listener is attached so the first layout pass is observed.
            headerLayout.addView(blockView)

            if (resultHasNav()) {
                val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onSlide(bottomSheet: View, v: Float) {
                        // The slide offset runs from 0 when collapsed to 1 when expanded, e.g.
                        // 0.25 gives header alpha 0.75 and nav alpha 0.25.
                        headerLayout.setAlpha(1 - v)
                        navLayout.setAlpha(v)
                    }

                    override fun onStateChanged(bottomSheet: View, state: Int) {
                        when (state) {
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                // Bringing the visible layer to the front keeps it drawn on top
                                // and receiving touches.
                                navLayout.bringToFront()
                                headerLayout.setAlpha(0f)
                                navLayout.setAlpha(1f)
                            }
                            BottomSheetBehavior.STATE_COLLAPSED -> {
                                headerLayout.setAlpha(1f)
                                navLayout.setAlpha(0f)
                                headerLayout.bringToFront()
                            }
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                dismiss()
                            }
                        }
                    }
                }
                // Passing null clears callbacks set earlier, so only this callback reacts to state
                // changes.
                bottomSheetBehavior!!.setBottomSheetCallback(null)
                bottomSheetBehavior!!.addBottomSheetCallback(callback)
                loadNav(scanResult.nav!!)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Run in onStart because the dialog window and its decor view exist by then.
        disableDismissWhenTouchOutside()
    }

    private fun disableDismissWhenTouchOutside() {
        // Clears the dialog's touch-outside listener so tapping outside the sheet does not close it
        dialog!!.window!!
                .decorView
                .findViewById<View>(R.id.touch_outside)
                .setOnClickListener(null)
    }

    private fun resultHasNav(): Boolean {
        return scanResult.nav != null
    }

    /**
     * The "_id" entry keys the nav document; a cached document is copied into a new HashMap before
     * display, otherwise it is loaded on a background task.
     */
    private fun loadNav(navId: HashMap<String, Any?>) {
        val docs = PrireRoApplication.instance.getNavDocs()

        val navIdString = navId["_id"] as String

        if (docs!!.containsKey(navIdString)) {
            val doc = docs[navIdString]

            val navDoc = HashMap<String, Any?>()
            navDoc.putAll(doc!!)

            displayNav(navDoc)
        } else {

            object : AsyncTask<Void, Void, Map<String, Any?>?>() {
                override fun onSuccess(doc: Map<String, Any?>?) {
                    displayNav(doc!!)
                }

                /**
                 * Errors are reported and the nav area stays empty.
                 */
                override fun onError(e: Throwable) {
                    ErrorReporter.report(e, "Exception while loading nav for Scanner Bottom Sheet")

                }

                override fun doInBackground(vararg voids: Void): Map<String, Any?>? {
                    throw NotImplementedException("Need to execute appScripts with return value")
                }
            }.execute()
        }
    }

    private fun displayNav(doc: Map<String, Any?>) {
        try {
            // Conversion errors fall through to the outer catch and are reported.
            val nav = ObjectMapperFactory.getObjectMapper().convertValue(doc, NavDoc::class.java)
            // The title is replaced with the translated scan title only when a target fragment is
            // set.
            if (this.targetFragment != null) {
                nav.title = Translations.getInstance().translate("section_title.scan")
            }
            val navFragment: Fragment

            try {
                // The fragment is created reflectively from the nav type; an IllegalStateException
                // here ends silently, while other exceptions reach the outer report.
                navFragment = nav.navType.fragmentClass.newInstance() as NavFragment<*, *>
                navFragment.setArguments(NavArgs.create(nav, false, false, false))
            } catch (e: IllegalStateException) {
                return
            }

            // The child fragment manager ties the nav fragment to this sheet's lifecycle and
            // places it in the nav container.
            FragmentTransactionBuilder(childFragmentManager).let { addFragment ->
                addFragment.addOp(R.id.nav, navFragment, null, 1)
                addFragment.commit()
            }
        } catch (e: Exception) {
            ErrorReporter.report(e, "Exception while adding nav to Scanner Bottom Sheet")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Argument keys read in onCreateView and the show listener.
         */
        const val EXTRA_STATE = "ScannerBottomSheet#State"
        const val EXTRA_DISMISSABLE = "ScannerBottomSheet#Dismissable"
        const val EXTRA_SCAN_RESULT = "ScannerBottomSheet#ScanResult"
    }
}
