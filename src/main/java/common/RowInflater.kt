/*
 * Turns a navigation document's data source into themed list rows. setup stores the document and
 * picks the render type's layout. fetchView or fetchRow then load one row's values and map them to
 * a BaseRowInfo through RowInfoMapper. bindRows creates or reuses child views, binds each row and
 * themes it. Loading takes one of three paths: Enum params converted by Jackson, an empty flow
 * when no event is active, or a GET or POST request whose URL comes from reflectively invoked
 * static methods. The stored state (document, render type, currentNode, clickable) is read later
 * by bind and applyTheme, so setup must run before inflating or theming.
 */
package common

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.prirero.android.models.NavEvent
import o.App as AppContextProvider
import o.ContrastColors as RowContrastColors
import o.ImageLoader as ImageDisplayer
import o.NavEventDispatcher as NavEventHandler
import o.ServiceLocator as AppDependencies
import o.getDataFlow
import o.postDataFlow

@Suppress("UNCHECKED_CAST")
abstract class RowInflater<H : RowInflater.RowViewHolder, I : BaseRowInfo>(
    contrastModeHelper: ContrastModeHelper = AppDependencies.contrastModeHelper()
) {
    /**
     * Set true by fetchView and fetchRow. bind installs the tap listener only when it is true, so
     * rows bound without a fetch get no click handling.
     */
    private var clickable: Boolean = false
    /**
     * Supplies the layout for inflateRow and the key for theme and contrast lookups. It is
     * assigned only in setup, and inflateRow throws until setup has run.
     */
    protected var rowRenderType: RowRenderType? = null
        private set

    /**
     * Document stored by setup. It is read through navDoc so subclasses can return a different
     * document.
     */
    private var renderableNavDoc: RenderableNavDoc? = null

    open val navDoc: RenderableNavDoc?
        get() = renderableNavDoc

    /**
     * Node of the row being rendered. fetchView and fetchRow replace it, and theming reads it
     * through currentNodeOrMissing.
     */
    @JvmField
    var currentNode: JsonNode? = null


    companion object {
        /**
         * Shared by every inflater. themedRowNode loads the theme lazily through it.
         */
        private val themeHelper: ThemeHelper = ThemeHelper.getInstance()
        /**
         * Log tag for failed data requests in the fetch paths.
         */
        @JvmField
        protected val TAG: String = "BaseRowInflater"

        /**
         * Create / update view holder based on rows and bind to the view holder.
         */
        @Suppress("MemberVisibilityCanBeProtected")
        fun <H : RowInflater.RowViewHolder, I : BaseRowInfo> bindRows(
            inflater: RowInflater<H, I>,
            view: ViewGroup,
            rows: List<BaseRowInfo?>
        ) {
            // The container is shown only when there is at least one row and the first row's raw
            // data lacks a Boolean false under "visible". For example, rows [A with visible=false,
            // B] hide the whole container even though B still binds. A null first row, a missing
            // key or the string "false" leave it visible.
            val visible = rows.isNotEmpty()
                    && rows[0]?.rawData?.get("visible") != false

            val itemCount = if (visible) View.VISIBLE else View.GONE
            view.visibility = itemCount

            // Children are matched to rows by index. A child already at the position is reused;
            // otherwise a fresh row view is inflated and appended, so children stay in row order.
            for (position in rows.indices) {
                val row = rows[position] as I?
                var holder: H
                val itemView = view.getChildAt(position)
                if (itemView == null) {
                    val v = inflater.inflateRow(view)
                    view.addView(v)
                    holder = inflater.createHolder(v)
                } else {
                    holder = inflater.createHolder(itemView)
                    inflater.applyTheme(holder, row)
                }
                // Each row is bound and then themed with the same row info.
                inflater.bind(holder, row)
                inflater.applyTheme(holder, row)
            }

            // Remove views for rows we have removed
            val childCount = view.childCount
            // Children past the row count are removed from the last one backwards, so the indices
            // still to be removed stay valid. For example, 5 children and 3 rows removes index 4,
            // then 3. An empty list removes every child, and the container is already GONE.
            var i = childCount - 1
            while (i >= rows.size) {
                view.removeViewAt(i)
                i--
            }
        }

        /**
         * Fallback parent used by fetchView when none is given: a full-width, content-height
         * vertical LinearLayout, so rows added by bindRows stack top to bottom.
         */
        private fun createContainer(context: Context): ViewGroup {
            val layout = LinearLayout(context)
            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            layout.orientation = LinearLayout.VERTICAL
            return layout
        }

        /**
         * Shows text capped at about 150 characters per allowed line. The view is hidden with
         * INVISIBLE, which keeps its space, when the text is empty or maxLines is not positive.
         */
        private fun bindText(openText: String, textView: TextView?) {

            var text = openText

            if (textView != null) {
                if (!TextUtils.isEmpty(text) && textView.maxLines > 0) {

                    // For example, maxLines 2 gives a 300-character cap, so a 320-character title
                    // is cut to 300 and ellipsized at the end. A very large maxLines can overflow
                    // the product to a non-positive value, and the next check then leaves the text
                    // whole.
                    val roughMaxLength = 150 * textView.maxLines
                    if (roughMaxLength > 0 && text.length > roughMaxLength) {
                        text = text.substring(0, roughMaxLength)
                        textView.ellipsize = TextUtils.TruncateAt.END
                    }
                    textView.text = text
                    textView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.INVISIBLE
                }

                // Accessibility support
                textView.contentDescription = text
            }
        }
    }


    /**
     * Creates the container for the row if needed and binds the row once its data has been loaded.
     * @param rowNode node used to theme the row
     * @param parent container for created view if needed
     */
    fun fetchView(rowNode: JsonNode?, parent: ViewGroup? = null): ViewGroup {
        // Without a parent, a new empty container is returned at once and filled later when the
        // launched load finishes.
        val container = parent ?: createContainer(AppContextProvider.context)
        // Both are set before launching, so later bind and applyTheme calls see this row's node
        // and make the row clickable.
        currentNode = rowNode
        clickable = true

        // Loading runs in the application-wide scope, so it is not tied to the caller's lifetime.
        // A missing navDoc ends it without binding anything.
        AppDependencies.applicationScope.launch {
            val doc = navDoc ?: return@launch
            // The all events row is built from fixed values
            if (doc.id == "eventslist") {
                // This row is built from a constant title key and image key, mapped like fetched
                // values, with no data source involved.
                val rowValues = mapOf("title" to "section_title.other_events", "img" to "icon.spotman.all-events" )
                val allEventsRow = RowInfoMapper<BaseRowInfo>(doc).map(rowValues)
                bindRows(this@RowInflater, container, mutableListOf(allEventsRow!!))
                return@launch
            }

            val currentDoc = doc
            // A document without a source loader has nothing to fetch, so no row is bound.
            val sourceLoader = currentDoc.sourceLoader ?: return@launch

            // Enum sources emit their configured params as a map, converted by Jackson on the
            // loader's dispatcher, with no request.
            val rowDeferred = (if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val typeRef = object : TypeReference<Map<String, Any?>>() {}
                flow { emit(jacksonObjectMapper().convertValue(sourceLoader.dataSource.params, typeRef)) }.flowOn(sourceLoader.dispatcher)
            } else if (!sourceLoader.repository.hasActiveEvent) {
                emptyFlow<Map<String, Any?>?>()
            } else {
                val event = sourceLoader.repository.activeEvent
                val renderedHeaders = sourceLoader.getRenderedHeaders()
                val method: String
                val url: String
                val params: Map<String, Any?>?
                when (sourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                        // The request URL comes from a static method, found by reflection on the
                        // class returned by ClassResolver and called with the event's node URL,
                        // event id and rendered script path. Reflection wraps what the method
                        // throws, so the cause is rethrown to surface the underlying exception.
                        url = try {
                            (ClassResolver.resolve(
                                32 - View.MeasureSpec.getMode(0),
                                -1 - TextUtils.lastIndexOf("", '0'),
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid, jsPath) as String
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // JavaScript sources are always posted, with the loader's rendered params
                        // as the body.
                        params = sourceLoader.getRenderedParams()
                        method = "POST"
                    }
                    DataSource.Type.URL -> {
                        // The configured method is upper-cased, so "get" works. A missing method
                        // becomes an empty string, which matches neither branch below and throws.
                        method = (sourceLoader.dataSource.method ?: "").uppercase()
                        val nodeUrl = event.nodeUrl
                        val eid = event.eid
                        // The base URL comes from a second reflectively invoked static method
                        // taking the node URL and event id. The source's rendered path is appended
                        // to it.
                        val baseUrl = try {
                            (ClassResolver.resolve(
                                TextUtils.indexOf("", '0', 0, 0) + 33,
                                Gravity.getAbsoluteGravity(0, 0),
                                (MotionEvent.axisFromString("") + 1).toChar()
                            ) as Class<*>)
                                .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                        params = null
                    }
                    else -> throw IllegalStateException(
                        "Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}"
                    )
                }
                // GET runs on the repository's dispatcher. For both methods a failed request is
                // logged and the flow ends without emitting, so nothing is bound.
                when (method) {
                    "GET" -> {
                        val repository = sourceLoader.repository
                        val typeRef = object : TypeReference<Map<String, Any?>>() {}
                        repository.getDataFlow<Map<String, Any?>>(url, renderedHeaders, false)
                            .catch { Logger.error(TAG, "Request failed: $url", it) }
                            .flowOn(repository.dispatcher)
                    }
                    "POST" -> {
                        val repository = sourceLoader.repository
                        // A null params map is posted as an empty map run through the repository's
                        // buildParams.
                        val body = repository.buildParams(params ?: emptyMap<String, Any?>())
                        val typeRef = object : TypeReference<Map<String, Any?>>() {}
                        repository.postDataFlow<Map<String, Any?>>(url, body, renderedHeaders, false)
                            .catch { Logger.error(TAG, "Request failed: $url", it) }
                    }
                    else -> throw IllegalStateException("Unknown method type for: ${sourceLoader.getDocId()}")
                }
            } ?: return@launch)
            // Only the first emitted map is used, and an exception from the flow becomes null. The
            // mapped row is bound as a one-element list, so bindRows removes any extra children in
            // the container.
            rowDeferred.catch { emit(null) }.firstOrNull()?.let {
                bindRows(this@RowInflater, container, mutableListOf(RowInfoMapper<BaseRowInfo>(doc).map(it)!!))
            }
        }
        return container
    }

    /**
     * Fetches row and returns data to be bound later.
     */
    suspend fun fetchRow(rowNode: JsonNode?): BaseRowInfo? {
        // Same loading as fetchView, but it suspends in the caller's coroutine and returns the
        // mapped row instead of binding it. The caller then binds it, for example through
        // bindRows.
        currentNode = rowNode
        clickable = true

        // Returns null with no document, no source loader, or no data from the source.
        val navDoc = this.navDoc ?: return null

        // The all events row is built from fixed values
        if (navDoc.id == "eventslist") {
            val rowValues = mapOf("title" to "section_title.other_events", "img" to "icon.spotman.all-events" )
            return RowInfoMapper<BaseRowInfo>(navDoc).map(rowValues)
        }

        val sourceLoader = navDoc.sourceLoader ?: return null

        // Same three-way choice as fetchView: Enum params, an empty flow without an active event,
        // or a request built from the event.
        val rowFlow = (if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
            val typeRef = object : TypeReference<Map<String, Any?>>() {}
            flow { emit(jacksonObjectMapper().convertValue(sourceLoader.dataSource.params, typeRef)) }.flowOn(sourceLoader.dispatcher)
        } else if (!sourceLoader.repository.hasActiveEvent) {
            emptyFlow<Map<String, Any?>?>()
        } else {
            val event = sourceLoader.repository.activeEvent
            val renderedHeaders = sourceLoader.getRenderedHeaders()
            val method: String
            val url: String
            val params: Map<String, Any?>?
            when (sourceLoader.dataSource.sourceType) {
                DataSource.Type.JavaScript -> {
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    val jsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                    // Same reflective URL lookup as in fetchView. The underlying cause is
                    // rethrown.
                    url = try {
                        (ClassResolver.resolve(
                            View.combineMeasuredStates(0, 0) + 32,
                            TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        ) as Class<*>)
                            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid, jsPath) as String
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    params = sourceLoader.getRenderedParams()
                    method = "POST"
                }
                DataSource.Type.URL -> {
                    method = (sourceLoader.dataSource.method ?: "").uppercase()
                    val nodeUrl = event.nodeUrl
                    val eid = event.eid
                    // Reflective base-URL lookup as in fetchView. The rendered source path is
                    // appended below.
                    val baseUrl = try {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        (ClassResolver.resolve(
                            32 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            ViewConfiguration.getKeyRepeatTimeout() shr 16,
                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar()
                        ) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
                            .invoke(null, nodeUrl, eid) as String?
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                    params = null
                }
                else -> throw IllegalStateException(
                    "Unknown ds type for: ${sourceLoader.getDocId()} - ${sourceLoader.dataSource.sourceType}"
                )
            }
            when (method) {
                "GET" -> {
                    val repository = sourceLoader.repository
                    val typeRef = object : TypeReference<Map<String, Any?>>() {}
                    repository.getDataFlow<Map<String, Any?>>(url, renderedHeaders, false)
                        .catch { Logger.error(TAG, "Request failed: $url", it) }
                        .flowOn(repository.dispatcher)
                }
                "POST" -> {
                    val repository = sourceLoader.repository
                    val body = repository.buildParams(params ?: emptyMap<String, Any?>())
                    val typeRef = object : TypeReference<Map<String, Any?>>() {}
                    repository.postDataFlow<Map<String, Any?>>(url, body, renderedHeaders, false)
                        .catch { Logger.error(TAG, "Request failed: $url", it) }
                }
                else -> throw IllegalStateException("Unknown method type for: ${sourceLoader.getDocId()}")
            }
        } ?: return null)

        // Failures inside the flow become null, so the caller receives null. Exceptions thrown
        // while building the flow, such as an unknown type or method, still propagate out of
        // fetchRow.
        val data = rowFlow.catch { emit(null) }.firstOrNull()
        data?.let {
            return RowInfoMapper<BaseRowInfo>(navDoc).map(it)
        }
        return null
    }

    fun inflateRow(parent: ViewGroup): View {
        // Requires setup to have run, since the render type gives the layout resource.
        val rowRenderType = rowRenderType!!
        return inflate(rowRenderType.resourceId, parent)
    }

    fun inflateLayout(parent: ViewGroup, @LayoutRes layout: Int): View {
        return inflate(layout, parent)
    }

    @VisibleForTesting
    protected open fun inflate(@LayoutRes layout: Int, container: ViewGroup): View {
        // attachToRoot is false, so the parent supplies layout params while the caller decides
        // when to add the view, as bindRows does.
        return LayoutInflater.from(container.context).inflate(layout, container, false)
    }

    open fun createHolder(view: View): H {
        // The default holder is a plain RowViewHolder cast to H.
        return RowViewHolder(view) as H
    }

    /**
     * Gives theme lookup a non-null node, falling back to Jackson's MissingNode when no row node
     * is set.
     */
    protected val currentNodeOrMissing: JsonNode
        get() = if (currentNode == null) MissingNode.getInstance() else currentNode!!

    @VisibleForTesting
    protected open fun themedRowNode(): JsonNode {
        val theme = RowInflater.themeHelper.themeOrLoad()
        val rowRenderType = rowRenderType
        val currentJsonNode = currentNodeOrMissing
        val navDoc = navDoc!!
        val rowOverrideName = navDoc.rowThemeOverride
        return theme.getRow(rowRenderType, currentJsonNode, rowOverrideName)
    }

    /**
     * Fills a holder from a row, and both must be non-null. Texts go through bindText, the badge
     * and image are optional views, and the row view is made visible at the end.
     */
    open fun bind(holder: H?, row: I?) {
        // Add title
        val title = row!!.title
        bindText(title, holder!!.title)
        bindText(row.subtitle, holder.subtitle)

        // Add badge
        holder.badge?.let { badge ->
            val badgeValue = row.badge
            if (badgeValue == " ") {
                // A single space keeps the badge visible without text
                badge.visibility = View.VISIBLE
            } else {
                // Otherwise the badge shows a value only when CouchTyper.toFloatOrNull returns a
                // non-zero number, shown truncated to an integer: " 3.7 " shows 3. Zero,
                // unparsable or blank input hides it with INVISIBLE.
                val cleanedBadge = badgeValue?.trim { it <= ' ' } ?: ""
                var badgeText = ""
                if (cleanedBadge.isNotEmpty()) {
                    val number = CouchTyper.toFloatOrNull(cleanedBadge)
                    if (number != null && number != 0f) {
                        badgeText = number.toInt().toString()
                    }
                }
                if (badgeText.isEmpty()) {
                    badge.visibility = View.INVISIBLE
                } else {
                    badge.text = badgeText
                    badge.visibility = View.VISIBLE
                }
            }
        }

        // Image
        val imageUrl = if (row.img.isNullOrEmpty()) null else row.img
        // Empty image and placeholder strings become null, so bindImage treats empty and missing
        // alike.
        val placeHolder = if (row.placeHolder.isNullOrEmpty()) null else row.placeHolder
        bindImage(imageUrl, holder.image, row, placeHolder)

        // Dispatch the doc's nav events with the row's render values on click.
        if (clickable) {
            // Raw data and context are captured at bind time, so a tap dispatches the values of
            // this bind. navDoc is read when the tap happens.
            val renderValues = row.rawData
            val context = holder.itemView.context
            holder.itemView.setOnClickListener {
                NavEventHandler.dispatch(navDoc!!.navEventSpecs, NavEvent.NavEventType.Tap, renderValues, context)
            }
        }

        // Set regardless of the container visibility decided in bindRows.
        holder.itemView.visibility = View.VISIBLE
    }

    @VisibleForTesting
    open fun bindImage(imageUrl: String?, image: ImageView?, row: I?, placeHolder: String?) {
        // With neither URL nor placeholder the image is cleared, but its visibility is not
        // changed.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(placeHolder)) {
            image?.setImageBitmap(null)
            return
        }

        if (image == null) {
            return
        }

        image.visibility = View.VISIBLE
        // A tag under R.id.no_placeholder on the image view stops loading: the image is cleared
        // even when a URL or placeholder exists.
        val noPlaceholder = image.getTag(R.id.no_placeholder)
        if (noPlaceholder != null) {
            image.setImageBitmap(null)
            return
        }
        ImageDisplayer.loadImageFaded(imageUrl, image, placeHolder, false, 0)
    }

    open fun applyTheme(holder: H?, row: I?) {
        // Styles each view the holder has from the theme node, with contrast colours for the
        // render type. With no render type or no colours, each colour lookup yields null.
        val rowNode = themedRowNode()
        val rowRenderType = rowRenderType
        val colors =
            (if (rowRenderType == null) null else RowContrastColors.colorsFor(rowRenderType)) ?: emptyMap()

        // Uses the "background" contrast colour. A missing key passes null to Themer.
        Themer.applyBackground(holder!!.itemView, rowNode, colors["background"])

        // Title
        holder.title?.let {
            Themer.applyTextStyle("title", it, rowNode, colors["title"])
        }

        // Subtitle
        holder.subtitle?.let {
            Themer.applyTextStyle("subtitle", it, rowNode, colors["subtitle"])
        }

        // Badge
        holder.badge?.let {
            Themer.applyTextStyle("badge", it, rowNode, colors["badge"])
        }

        // Image arrow
        holder.imageArrow?.let {
            // The arrow is styled as a "list_row" disclosure from the same theme node.
            Themer.applyDisclosure("list_row", it, rowNode)
        }

        // Image
        holder.image?.let {
            Themer.applyImage("image_view", it, rowNode)
        }

        // Divider around
        holder.divider?.let {
            Themer.applyDivider(it, rowNode)
        }
    }

    /**
     * Must run before inflateRow, themedRowNode or applyTheme. The document must be non-null,
     * because its grid flag decides whether the render type switches to its cell or row layout
     * before it is stored.
     */
    fun setup(navDoc: RenderableNavDoc?, rowRenderType: RowRenderType) {
        this.renderableNavDoc = navDoc
        if (this.navDoc!!.useGridLayout()) {
            rowRenderType.renderCellLayout()
        } else {
            rowRenderType.renderRowLayout()
        }
        this.rowRenderType = rowRenderType
    }

    /**
     * Looks up the common row views by id once, at construction. Any id missing from a layout
     * leaves that field null, and bind and applyTheme skip null views.
     */
    open class RowViewHolder(rowView: View) : RecyclerView.ViewHolder(rowView) {
        @JvmField
        var title: TextView? = rowView.findViewById(R.id.title)
        @JvmField
        var subtitle: TextView? = rowView.findViewById(R.id.subtitle)
        @JvmField
        var image: ImageView? = rowView.findViewById(R.id.image)
        @JvmField
        var badge: TextView? = rowView.findViewById(R.id.badge)
        @JvmField
        var imageArrow: ImageView? = rowView.findViewById(R.id.image_arrow)
        @JvmField
        var backgroundImage: ImageView? = rowView.findViewById(R.id.backgroundImage)
        @JvmField
        var backgroundOverlay: View? = rowView.findViewById(R.id.backgroundOverlay)
        @JvmField
        var divider: View? = rowView.findViewById(R.id.horizontalDivider)
        @JvmField
        var description: TextView? = rowView.findViewById(R.id.description)
    }
}
