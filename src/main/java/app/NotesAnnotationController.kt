/*
 * Connects a PDF viewer screen to a remote annotation store. It drives the view's search, grid,
 * creation and toolbar panels from toolbar, lifecycle and document callbacks, and copies note and
 * highlight annotations in both directions. onAttached has to run first: it registers this object
 * as document and mode listener, turns toolbar features on or off from the nav document's flags,
 * and seeds a creator-name preference. When a document loads it is kept in pdfDocument, and if
 * annotations are allowed the server copy is fetched and added page by page. Leaving creation or
 * editing mode with unsaved changes serializes every note and highlight into a map and posts it
 * back.
 */
package app

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import shared.ShowPdfContract.PdfView as AnnotationController
import shared.ShowPdfContract.UserActionsListener as DocumentListener
import shared.AnnotationModeListeners.CreationModeChangeListener as AnnotationCreationModeChangeListener
import shared.AnnotationModeListeners.EditingModeChangeListener as AnnotationEditingModeChangeListener
import shared.TextSelectionListeners.ModeChangeListener as TextSelectionModeChangeListener
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.framework.uf
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.models.pdf.PdfAnnotation
import com.prirero.android.models.pdf.PdfAnnotationDocument
import com.prirero.android.models.pdf.PdfAnnotationType
import com.prirero.android.models.pdf.PdfRect
import com.prirero.android.models.pdf.QuadPoints
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.EnumSet
import com.pspdfkit.annotations.Annotation
import com.pspdfkit.annotations.HighlightAnnotation as HighlightAnnotationWrapper
import com.pspdfkit.annotations.NoteAnnotation as NoteAnnotationWrapper
import common.AnalyticsEvent as TrackingEvent
import common.ClassResolver
import o.AnalyticsRouter as AnalyticsTracker
import o.App as ContextHolder
import o.EventSession as EventHolder
import o.Logger as LogHolder
import shared.AnnotationCreationModeController as AnnotationCreationController
import shared.AnnotationEditingModeController as AnnotationEditingController
import shared.LoadedDocument as PdfDocument
import shared.PdfDocumentListener
import shared.PreferenceStore
import shared.SaveCallback
import shared.TextSelectionModeController as TextSelectionController
import app.ShareDocumentEvent as DocumentShareEvent

/**
 * One instance serves one view and one nav document; the nav document's docId may be replaced
 * after the first successful upload.
 */
class NotesAnnotationController(

        private val showPdfView: AnnotationController,
        private val navDocument: DocumentNavDoc)

    : DocumentListener,
    PdfDocumentListener,
    AnnotationCreationModeChangeListener,
    AnnotationEditingModeChangeListener,
    TextSelectionModeChangeListener {

    init {
        // Init blocks and property initializers run in declaration order, so this runs before any
        // field below is set and before any later call to EventHolder.repository().
        EventHolder.init()
    }

    /**
     * Taken once at construction; only onAttached uses it, to open the preference store.
     */
    private val context: Context = ContextHolder.context

    /**
     * Assigned in onAttached; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pspdfKitPreferences : PreferenceStore
    /**
     * Set in onDocumentLoaded. The mode-exit callbacks read it without checking, so they must
     * not run before a document has loaded.
     */
    private lateinit var pdfDocument: PdfDocument

    /**
     * Set by onPause when the grid is showing, then cleared by onResume after it shows the grid
     * again.
     */
    private var isGridPendingShow = false
    /**
     * Zero until onPageChanged first reports a page; onCreationToggled reads it to decide whether
     * text highlighting is offered.
     */
    private var currentPagePosition: Int = 0
    /**
     * Same pause/resume handoff as isGridPendingShow, but for the search view.
     */
    private var isSearchPendingRestore = false

    override fun onToolbarTeardown() {
        // Controllers and listeners are released only when a document has loaded and has no
        // unsaved changes; otherwise only the orientation is cleared. The save, save-failed and
        // save-cancelled callbacks below call this method as well.
        if (::pdfDocument.isInitialized && !pdfDocument.wasModified()){
            showPdfView.unbindAnnotationEditingController()
            showPdfView.unbindAnnotationCreationController()
            showPdfView.unbindTextSelectionController()
            showPdfView.removeToolbar()
            unregisterListeners()
        }
        // Runs in every case and undoes the portrait lock that onAttached may apply.
        showPdfView.clearScreenOrientationMode()
    }

    private fun unregisterListeners() {
        // Mirrors the four registrations made in onAttached.
        showPdfView.unregisterDocumentListener(this)
        showPdfView.unregisterAnnotationCreationModeChangeListener(this)
        showPdfView.unregisterAnnotationEditingModeChangeListener(this)
        showPdfView.unregisterTextSelectionModeChangeListener(this)

    }

    ///
    /// Toolbar Listeners START
    ///
    override fun onSearchToggled() {
        // Search, grid and creation panels are handled as mutually exclusive: each toggle first
        // hides the other two, then flips its own panel.
        showPdfView.hideGridView()
        showPdfView.hideCreationView()

        if (showPdfView.isSearchViewVisible())
            showPdfView.hideSearchView()
        else
            showPdfView.showSearchView()
    }

    override fun onGridToggled() {
        showPdfView.hideSearchView()
        showPdfView.hideCreationView()

        if (showPdfView.isGridViewVisible())
            showPdfView.hideGridView()
        else
            showPdfView.showGridView()
    }

    override fun onCreationToggled() {
        showPdfView.hideSearchView()
        showPdfView.hideGridView()
        // Creation is always shown rather than toggled, and it hides the toolbar while it is open.
        showPdfView.hideToolbar()
        showPdfView.showCreationView()

        // With no loaded document the text is empty, so highlighting is disabled; likewise a page
        // whose getPageText returns an empty string gets no highlight option.
        val textAtCurrentPage = if (::pdfDocument.isInitialized) pdfDocument.getPageText(currentPagePosition) else ""
        if(textAtCurrentPage.isNotEmpty())
            showPdfView.enableTextHighlight()
        else
            showPdfView.disableTextHighlight()

    }

    override fun onShare() {
        // Nothing happens, not even the share view, until a document has loaded.
        val document: PdfDocument = if (::pdfDocument.isInitialized) pdfDocument else return

        // Force saving to disk if necessary
        try {
            // Saving first means the shared file carries the latest annotations; I/O and license
            // failures are only logged and sharing still goes ahead.
            document.saveIfModified()
        } catch (e: IOException) {
            LogHolder.warn(e.message)
        } catch (e: InvalidPSPDFKitLicenseException) {
            LogHolder.warn(e.message)
        }

        val analyticsTracker = AnalyticsTracker.getInstance()
        val shareEvent: TrackingEvent = DocumentShareEvent(this.navDocument)

        // The event is tracked only if the tracker accepts it as valid and the active user has not
        // set doNotTrack.
        if (AnalyticsTracker.isValid(shareEvent)){

            // With no active event, doNotTrack falls back to false, so tracking proceeds.
            val doNotTrack =
                    if (!EventHolder.repository().hasActiveEvent)
                        false
                    else
                        EventHolder.repository().activeEvent.user.doNotTrack

            if (!doNotTrack) {
                analyticsTracker.track(shareEvent)
            }
        }

        showPdfView.showShareView(navDocument.title)
    }

    override fun onBackPressed() : Boolean {

        // Each back press closes one panel, checked in the order creation, grid, search; true
        // means the press was consumed, false lets the caller handle it.
        if (showPdfView.isCreationViewVisible()) {
            showPdfView.hideCreationView()
            return true
        } else if (showPdfView.isGridViewVisible()) {
            showPdfView.hideGridView()
            return true
        } else if (showPdfView.isSearchViewVisible()) {
            showPdfView.hideSearchView()
            return true
        }

        return false
    }

    ///
    /// Toolbar Listeners END
    ///

    override fun onPause() {

        // Grid and search visibility are remembered for onResume, but the creation view is hidden
        // and is not restored.
        if(showPdfView.isGridViewVisible()){
            isGridPendingShow = true
        }
        if(showPdfView.isSearchViewVisible()){
            isSearchPendingRestore = true
        }
        if(showPdfView.isCreationViewVisible()){
            showPdfView.hideCreationView()
        }
    }

    override fun onResume() {

        // Each flag is cleared before showing, so one pause leads to at most one restore.
        if(isGridPendingShow){
            isGridPendingShow = false
            showPdfView.showGridView()
        }
        if(isSearchPendingRestore){
            isSearchPendingRestore = false
            showPdfView.showSearchView()
        }
    }

    override fun onDocumentLoaded(pdfDocument: PdfDocument) {

        // The view components receive the document before it is stored for the mode callbacks.
        showPdfView.setThumbnailBarDocument(pdfDocument)
        showPdfView.setModularSearchViewDocument(pdfDocument)
        showPdfView.setThumbnailGridDocument(pdfDocument)

        this.pdfDocument = pdfDocument

        if (navDocument.isAnyAnnotationsAllowed) {


            // The fetch runs on a new scope with its own Job on the main dispatcher; failures
            // reach the handler and are logged rather than crashing.
            CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, error -> LogHolder.error(error) }) {


                val event = EventHolder.repository().activeEvent
                val nodeUrl = event.nodeUrl
                val eid = event.eid
                // The URL comes from a static method looked up by reflection on the class
                // ClassResolver returns, called with nodeUrl, eid and docId.
                val docId = this@NotesAnnotationController.navDocument.docId
                // The URL builder class is resolved at runtime
                val url = try {
                    (ClassResolver.resolve((Process.myPid() shr 22) + 32, View.MeasureSpec.getMode(0),
                            (-1 - TextUtils.indexOf("", '0')).toChar()) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, docId) as String
                } catch (e: Throwable) {
                    // Reflection wraps a failure inside the invoked method in an exception whose
                    // cause is the real error; rethrowing the cause passes that error to the
                    // handler, or the original exception if there is no cause.
                    throw e.cause ?: e
                }
                val annotationDocumentResult = EventHolder.repository().getAnnotationDocument(url)
                // Any result other than Success ends the coroutine quietly and adds nothing to the
                // document.
                if (annotationDocumentResult !is NetworkResult.Success) {
                    return@launch
                }
                val annotationDocument = annotationDocumentResult.data
                // Highlights are added before notes; each one is added to the provider and then
                // reported to the view.
                saveHighlights(pdfDocument, annotationDocument)
                saveAnnotations(pdfDocument, annotationDocument)

            }
        } else {
            showPdfView.showToastMessage("Annotations not allowed")
        }

        // This check runs right away, before the launched fetch finishes; a one-page document has
        // its thumbnail bar hidden.
        if (this.pdfDocument.pageCount == 1){
            showPdfView.hideThumbnailBar()
        }
    }

    /**
     * Turns server TEXT entries into note annotations, converting the 1-based server page to a
     * 0-based index with page - 1.
     */
    private suspend fun saveAnnotations(pdfDocument: PdfDocument, annotationDocument: PdfAnnotationDocument) {

        val allAnnotations = annotationDocument.annotations

        allAnnotations
                .filter { pdfAnnotation ->  pdfAnnotation.type == PdfAnnotationType.TEXT.stringValue}
                .map { pdfAnnotation ->
                    val pspdfkitAnnotation = if (pdfAnnotation.notePosX != null && pdfAnnotation.notePosY != null){
                        val posX = pdfAnnotation.notePosX!!
                        val posY = pdfAnnotation.notePosY!!
                        RectF(posX,posY, posX + 30, posY + 30)
                    } else {
                            RectF(0f,0f,30f,30f)
                    }
                            NoteAnnotationWrapper(pdfAnnotation.page - 1,
                                    pspdfkitAnnotation,
                                    pdfAnnotation.contents,
                                    "Note").apply {
                                properties.a(10, uf.d(Color.YELLOW))
                            }

                }.forEach {
                    // withContext(Dispatchers.Main) matches the scope's own dispatcher, so the
                    // view is notified on the main thread after each add.
                    pdfDocument.annotationProvider.addAnnotationToPage(it)

                    withContext(Dispatchers.Main) {
                        notifyAnnotationChanged(it)
                    }
                }
    }

    /**
     * Turns server HIGHLIGHT entries into highlight annotations; an entry without highlightPdfRect
     * still yields a highlight, but with an empty rectangle list.
     */
    private suspend fun saveHighlights(pdfDocument: PdfDocument, annotationDocument: PdfAnnotationDocument) {

        val allAnnotations = annotationDocument.annotations

        allAnnotations
                .filter { pdfAnnotation ->  pdfAnnotation.type == PdfAnnotationType.HIGHLIGHT.stringValue}
                .map { pdfAnnotation ->
                    val rects = mutableListOf<RectF>()
                    pdfAnnotation.highlightPdfRect?.let {
                        // The upper y becomes the RectF top: lowerLeft (50, 100) and upperRight
                        // (200, 120) give RectF(50, 120, 200, 100).
                        rects.add(RectF(it.lowerLeftX,it.upperRightY,it.upperRightX,it.lowerLeftY))
                    }
                    HighlightAnnotationWrapper(
                            pdfAnnotation.page - 1,
                            rects).apply {
                        properties.a(10, uf.d(Color.YELLOW))
                        setContents(pdfAnnotation.contents)
                    }
                }.forEach {
                    pdfDocument.annotationProvider.addAnnotationToPage(it)
                    withContext(Dispatchers.Main) {
                        notifyAnnotationChanged(it)
                    }
                }
    }

    private fun saveDocumentIfNeeded(pdfDocument: PdfDocument) {

        // Only a document with unsaved changes is uploaded; otherwise leaving a mode sends
        // nothing.
        if (pdfDocument.wasModified()){

            saveAnnotationsForDocument(pdfDocument)
        }

    }

    private fun saveAnnotationsForDocument(pdfDocument: PdfDocument) {

        // Uploads the whole current annotation set, not just the changes, wrapped under the "doc"
        // key, on a fresh main-dispatcher scope with logging on failure.
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, error ->  LogHolder.error(error)}) {

            val event = EventHolder.repository().activeEvent
            val nodeUrl = event.nodeUrl
            val eid = event.eid
            val docId = this@NotesAnnotationController.navDocument.docId
            // The URL builder class is resolved at runtime
            val url = try {
                (ClassResolver.resolve(32 - (ViewConfiguration.getLongPressTimeout() shr 16), Color.green(0),
                        TextUtils.getOffsetAfter("", 0).toChar()) as Class<*>)
                        .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java, String::class.java)
                        .invoke(null, nodeUrl, eid, docId) as String
            } catch (e: Throwable) {
                // Unwraps a reflective invocation failure in the same way as the fetch in
                // onDocumentLoaded.
                throw e.cause ?: e
            }
            val document  = buildDocumentMap(this@NotesAnnotationController.navDocument,pdfDocument)
            val saveAnnotationResult = EventHolder.repository()
                    .saveAnnotationDocument(url, mutableMapOf<String, Any>("doc" to document))
            when (saveAnnotationResult) {
                is NetworkResult.Success -> {
                    // On a "created" status the server's documentId replaces docId, so the next
                    // buildDocumentMap sends _id and fp_ext_id.
                    if(saveAnnotationResult.data.documentStatus == "created"){

                        this@NotesAnnotationController.navDocument.docId = saveAnnotationResult.data.documentId

                    }
                }

                is NetworkResult.Error -> {
                    // Errors are shown as a toast and logged; any other result is ignored.
                    showPdfView.showToastMessage("Error while trying to save the pdf annotations")
                    LogHolder.error(saveAnnotationResult.exception)
                }
                else -> {}

            }
        }
    }

    override fun onDocumentSaved(pdfDocument: PdfDocument) {
        // Saving, a failed save and a cancelled save all end in the same teardown, which releases
        // controllers only if nothing is still unsaved.
        onToolbarTeardown()

    }

    override fun onDocumentSaveFailed(pspdfKitDocument: PdfDocument, throwable: Throwable) {
        LogHolder.error("onDocumentSaveFailed: "+throwable.message)
        onToolbarTeardown()

    }

    override fun onDocumentZoomed(pspdfkitDocument: PdfDocument?, pageIndex: Int, scaleFactor: Float) {
    }

    override fun onDocumentLoadFailed(exception: Throwable?) {
    }

    override fun onDocumentSaveCancelled(pdfDocument: PdfDocument) {
        onToolbarTeardown()
    }

    override fun onPageClick(pdfDocument: PdfDocument, pageIndex: Int, event: MotionEvent?, pagePosition: PointF?,
            clickedAnnotation: Annotation?): Boolean {

        // While the creation view is open, a page tap is consumed and the toolbar is left alone.
        if (showPdfView.isCreationViewVisible()) {
            return true
        }

        // Otherwise the tap toggles the toolbar, toggles the thumbnail bar only when the page bar
        // is enabled, and returns false.
        if (showPdfView.isToolbarVisible()) {
            showPdfView.hideToolbar()
        } else {
            showPdfView.showToolbar()
        }

        if (navDocument.isPageBarEnabled){

            if (showPdfView.isThumbnailBarVisible())
                showPdfView.hideThumbnailBar()
            else
                showPdfView.showThumbnailBar()

        }

        return false
    }

    override fun onPageChanged(pspdfDocument: PdfDocument, pageIndex: Int) {
        // Stored so that onCreationToggled checks the text of the page now on screen.
        currentPagePosition = pageIndex
    }

    override fun onDocumentSave(pdfDocument: PdfDocument?, saveCallback: SaveCallback?): Boolean {
        // Always returns true, whatever document or callback is passed.
        return true
    }

    override fun onDocumentClick(): Boolean {
        return false
    }

    override fun onPageUpdated(pspdfkitDocument: PdfDocument?, pageIndex: Int) {
    }

    override fun onChangeAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {}

    override fun onEnterAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {
        // Controllers are bound on entering a mode and unbound on exit, with the toolbar hidden in
        // between.
        showPdfView.bindAnnotationCreationController(annotationCreationController)
        showPdfView.hideToolbar()
    }

    override fun onExitAnnotationCreationMode(annotationCreationController: AnnotationCreationController) {
        // Relies on pdfDocument being set; the upload is started before the controller is unbound.
        saveDocumentIfNeeded(pdfDocument)
        showPdfView.unbindAnnotationCreationController()
        showPdfView.showToolbar()
    }

    override fun onChangeAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
    }

    override fun onEnterAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
        // Editing mode also shows the thumbnail bar, which exiting does not hide again.
        showPdfView.bindAnnotationEditingController(annotationEditingController)
        showPdfView.hideToolbar()
        showPdfView.showThumbnailBar()
    }

    override fun onExitAnnotationEditingMode(annotationEditingController: AnnotationEditingController) {
        saveDocumentIfNeeded(pdfDocument)
        showPdfView.unbindAnnotationEditingController()
        showPdfView.showToolbar()
    }

    /**
     * Text selection binds its controller the same way but never triggers an upload on exit.
     */
    override fun onEnterTextSelectionMode(textSelectionController: TextSelectionController) {
        showPdfView.bindTextSelectionController(textSelectionController)
        showPdfView.hideToolbar()
        showPdfView.showThumbnailBar()
    }

    override fun onExitTextSelectionMode(textSelectionController: TextSelectionController) {
        showPdfView.unbindTextSelectionController()
        showPdfView.showToolbar()
    }

    /**
     * Builds the upload payload; _id and fp_ext_id are both set to docId, and only when it is
     * non-null, so the first upload of a new document leaves them out.
     */
    private fun buildDocumentMap(navDocument: DocumentNavDoc, pspdfkitDocument: PdfDocument): Map<String, Any> {


        val doc = mutableMapOf<String, Any>()
        navDocument.docId?.let {
            doc["_id"] = it
            doc["fp_ext_id"] = it
        }

        doc["parent_doc_id"] = navDocument.parentDocId

        doc["fp_owner"] = EventHolder.repository().activeEvent.pid

        doc["type"] = "pdf"
        doc["fp_type"] = "note"

        // Only NOTE and HIGHLIGHT annotations are read, so other annotation types are never
        // uploaded.
        val allAnnotations = pspdfkitDocument.annotationProvider.getAllAnnotationsOfType(EnumSet.of(AnnotationType.NOTE, AnnotationType.HIGHLIGHT))

        val pdfAnnotations = mutableListOf<PdfAnnotation>()

        allAnnotations.forEach { annotation ->
            if (annotation.type == AnnotationType.HIGHLIGHT){
                val highlightAnnotation = annotation as HighlightAnnotationWrapper
                // Each rectangle becomes its own entry, so a highlight spanning three rectangles
                // uploads as three separate highlights.
                highlightAnnotation.rects.forEach {
                    // QuadPoints list the corners as top-left, top-right, bottom-left,
                    // bottom-right; the time value is divided by 1000, e.g. 1700000000123 becomes
                    // 1700000000, or 0 when absent, and missing contents become "".
                    pdfAnnotations.add(PdfAnnotation(highlightAnnotation.properties.a(1, Int.MIN_VALUE) + 1, // page begins at 0
                            listOf(QuadPoints(it.left,it.top,it.right,it.top,it.left,it.bottom,it.right,it.bottom)),
                            PdfAnnotationType.HIGHLIGHT.stringValue,
                            highlightAnnotation.properties.b(7)?.time?.div(1000) ?: 0L,
                            highlightAnnotation.highlightedText,
                            PdfRect(it.bottom,it.top,it.left,it.right),
                            contents = highlightAnnotation.contents ?: ""))
                }

            }
            // Notes carry no quad points; their position is the left and top of the bounding box,
            // the counterpart of notePosX and notePosY in saveAnnotations.
            if (annotation.type == AnnotationType.NOTE){
                val noteAnnotation = annotation as NoteAnnotationWrapper
                pdfAnnotations.add(PdfAnnotation(noteAnnotation.properties.a(1, Int.MIN_VALUE) + 1, // page begins at 0
                        null,
                        PdfAnnotationType.TEXT.stringValue,
                        noteAnnotation.properties.b(7)?.time?.div(1000) ?: 0L,
                        notePosX = noteAnnotation.getBoundingBox(null).left,
                        notePosY = noteAnnotation.getBoundingBox(null).top,
                        contents = noteAnnotation.contents ?: ""
                ))
            }

        }

        doc["annotations"] = pdfAnnotations

        return doc
    }

    private fun notifyAnnotationChanged(annotation: Annotation) {

        // Called once per downloaded annotation, so when highlights are not allowed the toast
        // appears once for each one.
        if (navDocument.isHighlightAnnotationsAllowed) {
            showPdfView.notifyAnnotationHasChanged(annotation)
        } else {
            showPdfView.showToastMessage("Annotations not allowed!")
        }
    }

    override fun onAttached() {
        pspdfKitPreferences = PreferenceStore.get(context)

        // The creator name is written as "first last" only when no value is stored yet; an
        // existing name is never overwritten.
        if (null == pspdfKitPreferences.storage.a("pref_annotation_creator_name", null)) {
            val nameCompletePart1 = EventHolder.repository().activeEvent.userFirstName
            val nameCompletePart2 = EventHolder.repository().activeEvent.userLastName

            pspdfKitPreferences.storage.a().putString("pref_annotation_creator_name", nameCompletePart1 + " " + nameCompletePart2).apply()
        }
        // From here on this object receives document and mode callbacks until unregisterListeners
        // runs.
        showPdfView.registerDocumentListener(this)
        showPdfView.registerAnnotationCreationModeChangeListener(this)
        showPdfView.registerAnnotationEditingModeChangeListener(this)
        showPdfView.registerTextSelectionModeChangeListener(this)

        showPdfView.addToolbar()

        // Live slides or live voting each turn the grid off.
        if ((navDocument.isLiveSlidesEnabled) || navDocument.isLiveVotingEnabled) {
            showPdfView.disableGrid()
        } else {
            showPdfView.enableGrid()
        }

        if (navDocument.isTextSearchEnabled) {
            showPdfView.enableSearch()
        } else {
            showPdfView.disableSearch()
        }

        if (navDocument.isFileSharingEnabled) {
            showPdfView.enableSharing()
        } else {
            showPdfView.disableSharing()
        }

        if (navDocument.isAnyAnnotationsAllowed) {
            showPdfView.enableEdit()
        } else {
            showPdfView.disableEdit()
        }

        // The thumbnail bar is hidden here when the page bar is disabled; onPageClick then never
        // toggles it back.
        if(!navDocument.isPageBarEnabled){
            showPdfView.hideThumbnailBar()
        }

        // Q&A is turned off for every document, whatever its flags.
        showPdfView.disableQnA()
        showPdfView.setToolbarTitle(navDocument.title)

        // The lock stays until onToolbarTeardown clears it.
        if (navDocument.isPortraitOnly){
            showPdfView.lockScreenInPortraitMode()
        }
    }

    /**
     * Returns the wrapped value from provide and ignores its argument; the private no-argument
     * constructor wraps null.
     */
    class Value(private val value: Any?) : ValueProvider {

        private constructor() : this(null)

        override fun provide(contextSnapshot: DragDirs?): Any? = value
    }
}
