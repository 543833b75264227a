/*
 * Shows and edits a note made of ordered text and image elements, either starting a blank note or
 * loading an existing one in the background. The constructor picks the path. A new note gets one
 * empty text element at once. An existing note is fetched through the nav doc's source loader,
 * then passed to setDocument and refresh. Editing methods change `elements`, call ui.setNoteItems
 * so the child views are rebuilt in the same order, refresh the hints and set `dirty`. save prunes
 * empty elements and runs the nav doc's save script with the note as a map. A nested listener
 * forwards measurement events to an analytics receiver.
 */
package o

import android.graphics.Color
import android.graphics.ImageFormat
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.notes.NoteNavUi
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.notes.model.NoteDocument.ImageNoteElement
import com.prirero.android.notes.model.NoteDocument.NoteElement
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.notes.model.NoteParentInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import androidx.lifecycle.lifecycleScope
import common.ClassResolver
import common.ErrorReporter
import kotlinx.coroutines.flow.Flow as DataFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull as firstValue
import kotlinx.coroutines.flow.flow as LambdaFlow
import kotlinx.coroutines.flow.flowOn as runOn
import kotlinx.coroutines.launch
import o.EventRepository as Repository

/**
 * Presenter linking a NoteNavDoc to a NoteNavUi. The methods here dereference `ui` and `navDoc`
 * with !!, so both must stay non-null while the presenter is in use.
 */
class NoteEditor(
    frg: NoteNavUi,
    navDoc: NoteNavDoc,
    view: View
) : BaseNavPresenter<NoteNavDoc, NoteNavUi>(
    frg, navDoc, view
) {
    /**
     * Set in init for a new note. For an existing note it is set only when loading finishes,
     * through setDocument. Reading it earlier, for example from save or pruneEmpty, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var noteDocument: NoteDocument
    /**
     * Holds the text element made most recently; createTextElement overwrites it on every call.
     */
    var textElement: TextNoteElement? = null

    /**
     * Element i matches child view i of ui. refresh replaces this with the document's own
     * noteElements list, so later edits change the document directly.
     */
    var elements: MutableList<NoteElement> = mutableListOf()
    /**
     * Set to true by removeElement and insertImage; nothing here sets it back to false.
     */
    var dirty: Boolean = false
    /**
     * Only read by isNewNote; while it is false, a note counts as new whenever the nav doc has no
     * docId.
     */
    var isLoaded = false

    /**
     * insertImage uses this to choose where an image goes; null means the image is appended at the
     * end.
     */
    var focusedElement: NoteElement? = null

    init {
        // The media bar's visibility is chosen once, from the nav doc's feature flag.
        if (allowsRichMedia()) ui!!.showMediaBar() else ui!!.hideMediaBar()

        // A blank document takes the nav doc's parent id and starts with one empty text element
        // plus a bottom EditText.
        if (isNewNote()) {
            ui!!.removeNoteParent()
            noteDocument = NoteDocument()
            noteDocument.parentDocId = this.navDoc!!.parentDocId
            insertElement(null, createTextElement())
            ui!!.createEditTextOnBottom()
            updateHints()
        } else {
            // Loading runs in the view lifecycle scope, so it is cancelled if the fragment view is
            // destroyed. init returns before the document arrives.
            navFragment.viewLifecycleOwner.lifecycleScope.launch {
                // With no source loader, nothing is loaded and noteDocument stays uninitialized.
                val loader = (navDocOf(this@NoteEditor)!! as NoteNavDoc).sourceLoader ?: return@launch
                // Three cases: an Enum source converts the loader's inline `source` object; with
                // no active event the flow is empty, so firstValue yields null; otherwise a
                // network request is built.
                val noteFlow: DataFlow<NoteDocument>? = if (DataSource.Type.Enum == loader.dataSource.sourceType) {
                    val reference = object : TypeReference<NoteDocument>() {}
                    LambdaFlow<NoteDocument> { emit(ObjectMapperFactory.getObjectMapper().convertValue(loader.dataSource.source, reference)) }.runOn(loader.dispatcher)
                } else if (!loader.repository.hasActiveEvent) {
                    emptyFlow()
                } else {
                    val activeEvent = loader.repository.activeEvent
                    val heads = loader.getRenderedHeaders()
                    val method: String
                    val url: String
                    val params: Map<String, Any>?
                    when (loader.dataSource.sourceType) {
                        // JavaScript sources POST the rendered params to a URL built from the
                        // event's node URL, eid and the rendered jsPath.
                        DataSource.Type.JavaScript -> {
                            val nodeUrl = activeEvent.nodeUrl
                            val eid = activeEvent.eid
                            val jsPath = loader.getRenderedString(loader.dataSource.jsPath)
                            // The URL builder is resolved and called reflectively.
                            url = try {
                                (ClassResolver.resolve(
                                    32 - Gravity.getAbsoluteGravity(0, 0),
                                    KeyEvent.normalizeMetaState(0),
                                    View.resolveSizeAndState(0, 0, 0).toChar()
                                ) as Class<*>)
                                    .getMethod(
                                        "AudioAttributesCompatParcelizer",
                                        String::class.java,
                                        String::class.java,
                                        String::class.java
                                    )
                                    .invoke(null, nodeUrl, eid, jsPath) as String
                            } catch (e: Throwable) {
                                // Reflection wraps any error from the invoked method. Rethrowing
                                // the cause exposes the real error, which then ends the coroutine.
                                throw e.cause ?: e
                            }
                            params = loader.getRenderedParams()
                            method = "POST"
                        }
                        // URL sources use the data source's method in upper case. A missing method
                        // becomes "" and fails the POST check below.
                        DataSource.Type.URL -> {
                            method = (loader.dataSource.method ?: "").uppercase(Locale.getDefault())
                            val nodeUrl = activeEvent.nodeUrl
                            val eid = activeEvent.eid
                            // The URL builder is resolved and called reflectively.
                            val nodeApiUrl = try {
                                (ClassResolver.resolve(
                                    -16777184 - Color.rgb(0, 0, 0),
                                    ImageFormat.getBitsPerPixel(0) + 1,
                                    TextUtils.indexOf("", "", 0, 0).toChar()
                                ) as Class<*>)
                                    .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                                    .invoke(null, nodeUrl, eid) as String?
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // The request URL is the node API base followed by the rendered
                            // sourceUrl.
                            url = nodeApiUrl + loader.getRenderedString(loader.dataSource.sourceUrl)
                            // URL sources send no params; a POST then sends buildParams of an
                            // empty map.
                            params = null
                        }
                        else -> throw IllegalStateException(
                            "Unknown ds type for: ${loader.getDocId()} - ${loader.dataSource.sourceType}"
                        )
                    }

                    // Both GET and POST parse the response body into a NoteDocument on the
                    // repository's dispatcher. catch reports request or parse errors and then ends
                    // the flow with no value.
                    if (method == "GET") {
                        val repository = loader.repository
                        val reference = object : TypeReference<NoteDocument>() {}
                        val getFlow = LambdaFlow<NoteDocument> {
                            emit(Repository.jacksonConverter.readValue(repository.request("GET", url, null, heads, false), reference))
                        }
                        getFlow.catch { cause -> ErrorReporter.report(cause) }
                            .runOn(repository.dispatcher)
                    } else {
                        // Any other method, such as "" or "PUT", throws out of the coroutine.
                        if (method != "POST") {
                            throw IllegalStateException(
                                "Unknown method type for: ${loader.getDocId()}"
                            )
                        }
                        val repository = loader.repository
                        val postParams = repository.buildParams(params ?: emptyMap<String, Any>())
                        val reference = object : TypeReference<NoteDocument>() {}
                        val postFlow = LambdaFlow<NoteDocument> {
                            emit(Repository.jacksonConverter.readValue(repository.request("POST", url, postParams, heads, false), reference))
                        }
                        postFlow.catch { cause -> ErrorReporter.report(cause) }
                            .runOn(repository.dispatcher)
                    }
                }
                if (noteFlow == null) return@launch
                // Only the first emitted document is used. An empty flow (no active event, or a
                // reported error) leaves the note unloaded.
                val document = noteFlow.firstValue()
                if (document != null) {
                    // The document must be set before refresh, because refresh reads noteDocument.
                    setDocument(this@NoteEditor, document)
                    refresh(this@NoteEditor)
                }
            }
        }
        // Runs on both paths right away, so for an existing note it runs before loading completes.
        bindNav()
    }

    /**
     * Each call makes a new TEXT element and records it in textElement. The caller is responsible
     * for inserting it.
     */
    private fun createTextElement(): TextNoteElement {
        textElement = TextNoteElement()
        textElement!!.type = NoteElement.Type.TEXT
        return textElement!!
    }

    fun isNewNote() = this.navDoc!!.docId == null && !isLoaded

    /**
     * With rich media, adds a bottom EditText when the list is empty or ends with an image, so
     * there is always a place to type after a picture. Then it updates the hint labels.
     */
    private fun updateHints() {
        if (allowsRichMedia() && 
            (elements.isEmpty() || elements[elements.size - 1].type == NoteElement.Type.IMAGE)
        ) {
            ui!!.createEditTextOnBottom()
        }
        ui!!.updateHintLabels()
    }

    /**
     * Removes the element and its view. When something sat above it, focus moves there. If that
     * view is an EditText and the element now at the same index is text, the two texts are merged
     * with a newline. A missing element does nothing.
     */
    fun removeElement(element: NoteElement?, view: View?) {
        val index = elements.indexOf(element)
        if (index != -1) {
            elements.remove(element)
            ui!!.removeView(view!!)
            // After removal, elements[index] is the element that used to follow, and index - 1 is
            // the one above.
            if (index > 0) {
                val viewAbove = ui!!.getChildAt(index - 1)
                viewAbove.requestFocus()
                if (viewAbove is EditText) {
                    if (index < elements.size && elements[index].type == NoteElement.Type.TEXT) {
                        val nextElement = elements[index]
                        val otherText = (nextElement as TextNoteElement).text
                        // Example: "a", image, "b" with the image removed gives one block "a\nb",
                        // and the "b" element and its view are dropped.
                        viewAbove.setText(viewAbove.text.append("\n").append(otherText ?: ""))
                        elements.remove(nextElement)
                        ui!!.removeViewAt(index)
                    }
                    // Puts the cursor at the end of the text, after any merged part.
                    viewAbove.setSelection(viewAbove.text.length)
                }
            } else {
                // Here index is 0, so the new first view gets focus; an empty layout gets a new
                // EditText unless the list starts with text.
                if (ui!!.childCount > 0) {
                    ui!!.getChildAt(index).requestFocus()
                } else {
                    if (elements.isNotEmpty() && elements[0].type == NoteElement.Type.TEXT) {
                        ui!!.getChildAt(0).requestFocus()
                    } else {
                        ui!!.createEditTextOnBottom()
                    }
                }
            }
            // Runs after merging, so a merged-away or emptied block doesn't stay in the list. The
            // views are then rebuilt so they stay index-aligned with the elements.
            pruneEmpty(elements)
            ui!!.setNoteItems(elements)
            updateHints()
            dirty = true
        }
    }

    /**
     * Prunes noteDocument.noteElements but serializes the `document` argument. Returns quietly if
     * pruning leaves nothing, or does nothing when the nav doc has no save action. Any failure
     * while converting or running the script is rethrown as IOException.
     */
    @Throws(IOException::class)
    fun save(document: NoteDocument?) {
        val elements = this.noteDocument.noteElements
        if (!pruneEmpty(elements)) return
        val saveAction = this.navDoc!!.actions.save
        if (saveAction != null) {
            try {
                // The note is converted to a generic map and passed under "note", replacing any
                // params already on the save action.
                val note = ObjectMapperFactory.getObjectMapper()
                    .convertValue(document, Map::class.java) as Map<String, Any>
                saveAction.params = mapOf("note" to note)
                ServiceLocator.appScriptsExecutor().executeAppScript(saveAction)
            } catch (t: Throwable) {
                throw IOException("Unable to save note: js is failed.", t)
            }
        }
    }

    /**
     * Acts only when rich media is allowed; otherwise it returns true and leaves the list alone.
     * It removes empty text, images with no url and elements of any other type, then reports
     * whether any remain. Example: [text "", image "u", text "hi"] becomes [image, text] and
     * returns true. An empty list, or null document elements, returns false.
     */
    private fun pruneEmpty(list: MutableList<NoteElement>): Boolean {
        if (allowsRichMedia()) {
            noteDocument.noteElements?.let {
                if (list.size == 0) return false
                val iterator: MutableIterator<NoteElement> = list.iterator()
                while (iterator.hasNext()) {
                    val element: NoteElement = iterator.next()
                    when (element.type) {
                        NoteElement.Type.TEXT -> {
                            if (TextUtils.isEmpty((element as TextNoteElement).text)) {
                                iterator.remove()
                            }
                        }
                        NoteElement.Type.IMAGE -> {
                            if (TextUtils.isEmpty((element as ImageNoteElement).url)) {
                                iterator.remove()
                            }
                        }
                        else -> iterator.remove()
                    }
                }
                return list.isNotEmpty()
            } ?: return false
        }

        return true
    }

    /**
     * Builds an image element and places it based on the focused text element and its caret. The
     * timestamp in seconds is also the tag focusLastImage uses to find the image's view.
     */
    fun insertImage(imageUri: Uri) {

        val element   = NoteDocument.ImageNoteElement()
        element.url  = imageUri.toString()
        element.type = NoteDocument.NoteElement.Type.IMAGE
        element.timestamp = System.currentTimeMillis() / 1000

        // Labels the data as JPEG and stores the uri string as the data.
        val imageData = HashMap<String, Any>()
        imageData["content_type"] = "image/jpeg"

        imageData["data"] = imageUri.toString()

        element.imageData = imageData

        // Without focus, or when the focused element is no longer in the list, the image is
        // appended with a new text element after it.
        if (focusedElement != null) {
            val position = elements.indexOf(focusedElement)
            if (position == -1) {
                insertElement(null, element)
                insertElement(null,  createTextElement())
            } else {
                val elementIndex = elements.indexOf(focusedElement)

                val viewIndex    = elements.indexOf(focusedElement)

                val vp = if (viewIndex == -1) null else ui!!.getChildAt(viewIndex)

                // Insertion happens only when the focused element's view is an EditText; the views
                // are rebuilt below in every case.
                if (vp is EditText) {
                    val other = elements[elementIndex]
                    val ns    = vp.text.toString()
                    val ss    = vp.selectionStart
                    // Caret at the start: an empty block is replaced by the image plus a new text
                    // element at the end. Non-empty text stays and the image goes above it.
                    if (ss == 0) {
                        if (ns.isEmpty()) {
                            removeElement(other, vp)
                            insertElement(elementIndex, element)
                            insertElement(null, createTextElement())
                        } else {
                            insertElement(elementIndex, element)
                        }
                    } else if (vp.selectionStart == ns.length) {
                        vp.setText("$ns ")
                        insertElement(elementIndex + 1, element)
                        insertElement(null, createTextElement())
                    } else {

                        // Caret in the middle splits the block. Example: "hello world" with the
                        // caret at 5 gives "hello " in the block, the image at i+1 and "world" at
                        // i+2.
                        val head = ns.substring(0, vp.selectionStart).trimEnd()
                        val tail = ns.substring(vp.selectionStart).trimStart()

                        (focusedElement as TextNoteElement).text = "$head "
                        insertElement(elementIndex + 1, element)

                        val tailElement = createTextElement()
                        tailElement.text = tail
                        insertElement(elementIndex + 2, tailElement)
                    }
                }
            }
        } else {
            insertElement(null, element)
            insertElement(null, createTextElement())
        }

        ui!!.setNoteItems(elements)
        updateHints()
        dirty = true
    }

    /**
     * A null index appends to the end.
     */
    private fun insertElement(index: Int?, noteElement: NoteElement) {
        if (index != null) {
            elements.add(index, noteElement)
        } else {
            elements.add(noteElement)
        }
    }

    /**
     * A missing flag counts as false; only a stored true enables rich media.
     */
    fun allowsRichMedia(): Boolean
            = this.navDoc!!.features["allow_rich_media_text"] as Boolean? == true

    /**
     * Focuses the last child if it is an EditText. Otherwise it adds a bottom EditText and shows
     * the keyboard for that. With no children it does nothing.
     */
    fun showKeyboard() {
        if (ui!!.childCount > 0) {
            var v: View = ui!!.getChildAt(ui!!.childCount - 1)
            val editText = if (v is EditText) v else null
            val focused = editText?.requestFocus()

            if (focused == null) {
                v = ui!!.createEditTextOnBottom()
            }
            ui!!.showKeyboard(v)
        }
    }

    /**
     * Scans from the end, so it returns the last image in the list, or null when there is none.
     */
    private fun lastImageElement(): ImageNoteElement? {
        for (i in elements.indices.reversed()) {
            val element: NoteElement = elements[i]
            if (element is ImageNoteElement) {
                return element
            }
        }
        return null
    }

    /**
     * Removes, rather than focuses, the last image if its view is found by timestamp tag. Because
     * it goes through removeElement, merging and pruning apply.
     */
    fun focusLastImage() {
        lastImageElement()?.let { imageElement ->
            ui!!.getImageViewWithTag(imageElement.timestamp)?.let {
                removeElement(imageElement, it)
            }
        }
    }

    override fun provideExtras(): BaseNavPresenter.Extras? = null

    /**
     * Forwards measurement events, except those from the "crash" origin, to the receiver.
     */
    class MeasurementEventForwarder private constructor() : AppMeasurementSdk.OnEventListener {
        /**
         * Set only by the public constructor.
         */
        private var receiver: AnalyticsConnector.AnalyticsConnectorListener? = null

        /**
         * Registers itself with the SDK while being built, so events are forwarded from then on.
         */
        constructor(sdk: AppMeasurementSdk, receiver: AnalyticsConnector.AnalyticsConnectorListener) : this() {
            this.receiver = receiver
            sdk.registerOnMeasurementEventListener(this)
        }

        override fun onEvent(origin: String, name: String, params: Bundle, timestampMillis: Long) {
            // Packs the event name, its time and the original params into one bundle and passes it
            // to the receiver with code 3.
            if (origin != null && origin != "crash" && MeasurementEvents.isReportable(name)) {
                val event = Bundle()
                event.putString("name", name)
                event.putLong("timestampInMillis", timestampMillis)
                event.putBundle("params", params)
                receiver!!.onMessageTriggered(3, event)
            }
        }
    }

    /**
     * Static helpers that the load coroutine calls with the editor passed in explicitly.
     */
    companion object {
        @JvmStatic
        fun setDocument(editor: NoteEditor, document: NoteDocument) {
            editor.noteDocument = document
        }

        @JvmStatic
        fun navDocOf(editor: NoteEditor): NavDoc? = editor.navDoc

        /**
         * Rebuilds the content only while ui.isActive: the element list with rich media, plain
         * content otherwise. It then shows or removes the parent note, updates hints and shows the
         * keyboard.
         */
        @JvmStatic
        fun refresh(editor: NoteEditor) {
            if (editor.ui!!.isActive) {
                if (editor.allowsRichMedia()) {
                    // Uses the document's own list, so later edits to `elements` are what save
                    // reads.
                    editor.elements = editor.noteDocument.noteElements
                    editor.ui!!.setNoteItems(editor.elements)
                    // This adds a view and an element together, keeping them aligned. The list
                    // then ends with TEXT, so updateHints below adds no second EditText.
                    if (editor.elements.isEmpty() || editor.elements[editor.elements.size - 1].type == NoteElement.Type.IMAGE) {
                        editor.ui!!.createEditTextOnBottom()
                        editor.insertElement(null, editor.createTextElement())
                    }

                } else {
                    editor.ui!!.setNoteContents(editor.noteDocument.content)
                }
            }


            if (!TextUtils.isEmpty(
                    editor.noteDocument.parentDocId
                ) && editor.navDoc!!.actions.parent != null
            ) {
                val parent: AppScriptInfo = editor.navDoc!!.actions.parent
                // Replaces the parent action's params with the parent id only.
                parent.params = mutableMapOf<String, Any>(
                    "id" to editor.noteDocument.parentDocId
                )
                // Loads the parent in the view lifecycle scope; its actions are normalized before
                // the ui displays it.
                editor.navFragment.viewLifecycleOwner.lifecycleScope.launch {
                    val job = loadNoteDocumentFrom(parent)
                    job.await().also {
                        normalizeActions(it)
                    }.let {
                        editor.ui!!.setNoteParent(it)
                    }
                }
            } else {
                editor.ui!!.removeNoteParent()
            }

            editor.updateHints()
            editor.showKeyboard()
        }

        @JvmStatic
        fun normalizeActions(info: NoteParentInfo) {
            for (map in info.actionsData) {
                val actionMap: HashMap<String, Any?> = map
                val isScriptMethod =
                    map["method"] != null && (map["method"] as String).equals("runscript", true)
                if (isScriptMethod) {
                    if (actionMap["params"] != null && ((actionMap["params"] as HashMap<String, Any?>)["params"] as HashMap<*, *>?) == null) {
                        (actionMap["params"] as HashMap<String, Any?>)["params"] = HashMap<String, Any?>()
                    }
                } else {
                    // Non-script actions get an empty params map when it is missing.
                    if (actionMap["params"] == null) {
                        actionMap["params"] = HashMap<String, Any?>()
                    }
                }
                if (isScriptMethod) {
                    info.actions.add(
                        ObjectMapperFactory.getObjectMapper()
                            .convertValue(
                                actionMap["params"],
                                AppScriptInfo::class.java
                            )
                    )
                }
            }
        }
    }
}
