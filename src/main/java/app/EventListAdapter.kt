/*
 * Shows events and invitations in a RecyclerView, grouped under category header rows and kept in
 * category order, then title order. Rows are built from invitations or events by rowFromInvitation
 * and rowFromEvent, and insertHeaders places the headers. buildFilterMap decides which rows to
 * show, and filter applies that result by inserting rows into or removing them from eventRows
 * while notifying the view. The companion holds category and header tables shared by every
 * adapter. The constructor calls initCategories, so creating an adapter resets those tables to the
 * fixed time categories. Sorting, header placement and header visibility all match rows to headers
 * by comparing findCategory results against these shared tables.
 */
package app

import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.AppLog
import o.App as MainApplication
import o.CategoryEventPair
import o.ServiceLocator
import com.roche.mytrialconnect.R
import com.prirero.android.adapters.recyclerviews.RecyclerModelAdapter
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.models.Invitation
import com.prirero.android.models.InvitationResponse
import com.prirero.android.utils.ObjectMapperFactory
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class EventListAdapter : RecyclerView.Adapter<EventListAdapter.ViewHolder> {

    /**
     * Rows currently displayed, kept in sorted order by addEvent. Item count, view types and
     * binding read only this list, while buildFilterMap evaluates the rows in filteredRows.
     */
    @JvmField
    var eventRows: MutableList<EventRowInfo> = ArrayList()
    /**
     * Receives click, long-click and list-change callbacks. The click handlers bound in
     * bindEventRow dereference it with !!, but filter skips the call when it is null.
     */
    internal var listener: EventListAdapter.Listener?
    @JvmField
    var filteredRows: MutableList<EventRowInfo> = ArrayList()

    /**
     * Read once in the constructor, so a later change to the preference takes effect only in a new
     * adapter.
     */
    private val showNotInstalled: Boolean

    @JvmField
    var searchText: String? = null

    @JvmField
    var eventFilter: EventListFilterLayout.FilterType? = null

    /**
     * The companion init has already run by this point, so the decoder table and application are
     * set before decode and application!! are used below.
     */
    constructor(listener: EventListAdapter.Listener) : super() {
        this.listener = listener

        val pref = PreferenceManager.getDefaultSharedPreferences(
                application!!.applicationContext)
        // The preference key comes from decode, and the value defaults to false when the key was
        // never stored.
        showNotInstalled = pref.getBoolean(decode(null, null,
                127 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                byteArrayOf(-120, -126, -121, -122, -123, -124, -125, -126, -127)).intern(), false)

        // Passing null installs only the fixed time categories. This replaces any categories set
        // earlier, for every adapter.
        initCategories(null)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindEventRow(holder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
        return inflateViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
        return eventRows.size
    }

    /**
     * 1 marks a header and 2 any other row. inflateViewHolder picks the full row layout only for 2
     * and uses the header layout otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        if (eventRows[position].rowType == EventRowInfo.Type.HEADER) {
            return 1
        }
        return 2
    }

    private fun bindEventRow(holder: ViewHolder, position: Int) {
        // Header rows bind only their title and return early. Every other field below belongs to
        // event and invitation rows.
        val row = eventRows[position]

        holder.title.text = row.title

        if (row.rowType == EventRowInfo.Type.HEADER) {
            return
        }

        // compute date display
        var dateDisplay = ""
        var formatter = DateTimeFormat.shortDate()
        // This is an identity check against the sentinel. Rows from rowFromInvitation always hold
        // freshly created DateTime objects, so they always pass it.
        if (row.startDateTime !== PrireRoEvent.UNKNOWN_DATE_TIME && row.endDateTime !== PrireRoEvent.UNKNOWN_DATE_TIME) {

            // Without a row time zone, the formatter prints in its default zone.
            if (row.timeZone != null) {
                formatter = formatter.withZone(row.timeZone)
            }
            dateDisplay = formatter.print(row.startDateTime) + " - " + formatter.print(row.endDateTime)
        }
        holder.dates.text = dateDisplay

        // display event location if we have it
        var location: String?

        // try to get city from event data, otherwise try from invitation
        try {
            if (row.event != null) {
                // A missing venue or city, or a venue that is not a LinkedHashMap, throws inside
                // the try block. The catch then leaves the location empty.
                val venue = row.event!!.manifest["venue"] as LinkedHashMap<*, *>
                location = venue["city"] as String?
            } else if (row.invitation != null) {
                val venue = row.invitation!!.venue as LinkedHashMap<*, *>
                location = venue["city"] as String?
            } else {
                location = ""
            }
        } catch (e: Exception) {
            AppLog.debug("Couldn't get venue location")
            location = ""
        }
        holder.location.text = location

        // The overlay is shown only for rows built from an invitation.
        holder.overlay.visibility = if (row.invitation != null) View.VISIBLE else View.GONE
        // bindImage loads an image only when the event or invitation supplies a host.
        bindImage(holder, row)

        // bind click and long click
        holder.itemView.setOnClickListener { listener!!.onEventClick(it, row) }
        // Returning true consumes the long press, so the view does not also deliver a click
        // when the finger is released.
        holder.itemView.setOnLongClickListener { listener!!.onEventLongClick(it, row); true }

        // The username view is hidden unless the preference read in the constructor is set. When
        // it is shown, a null label clears the text so a recycled view keeps no stale label.
        if (!showNotInstalled) {
            holder.username.visibility = View.GONE
        } else {
            holder.username.visibility = View.VISIBLE
            if (row.label == null) {
                holder.username.text = ""
                return
            }
            holder.username.text = row.label
        }
    }

    /**
     * Returns for every row whether it passes the current filter type and search text
     */
    fun buildFilterMap(): MutableMap<EventRowInfo, Boolean> {
        // Starts from the time-status result and applies the search text only to rows that result
        // already includes. Rows excluded there stay false whatever the search text is.
        val map = buildStatusFilterMap()
        val included = includedRows(map)!!

        // With no search text, the status result stands as is.
        if (TextUtils.isEmpty(searchText)) {
            for (row in included) {
                map[row] = true
            }
            return map
        }

        for (row in included) {
            // headers keep the visibility given by the filter type
            if (row.rowType == EventRowInfo.Type.HEADER) {
                continue
            }
            val title = row.title ?: ""
            var subtitle = ""
            if (row.subtitle != null) {
                subtitle = row.subtitle!!
            }
            // The match is a case-insensitive substring test on title or subtitle, using the
            // default locale. For example, the search "Vis" keeps a row titled "Site visit" and
            // sets a row titled "Intro" with subtitle "Day 1" to false.
            if (!title.lowercase(Locale.getDefault()).contains(searchText!!.lowercase(Locale.getDefault()))
                    && !subtitle.lowercase(Locale.getDefault()).contains(searchText!!.lowercase(Locale.getDefault()))) {
                map[row] = false
                continue
            }
            map[row] = true
        }
        return map
    }

    private fun buildStatusFilterMap(): MutableMap<EventRowInfo, Boolean> {
        // Every row in filteredRows gets an entry. headerVisibility can also add header rows that
        // filteredRows does not contain.
        val map = HashMap<EventRowInfo, Boolean>()
        val status = toTimeStatus(eventFilter)

        // No status filter means every row is shown. putAll then overwrites the header entries, so
        // a header shows only when its category has rows.
        if (status == null) {
            for (row in filteredRows) {
                map[row] = true
            }
            map.putAll(headerVisibility(filteredRows))
        } else {
            for (row in filteredRows) {
                // A status filter hides all headers and keeps only non-header rows whose
                // eventTimeStatus equals the mapped status.
                if (row.eventTimeStatus() == status && row.rowType != EventRowInfo.Type.HEADER) {
                    map[row] = true
                    continue
                }
                map[row] = false
            }
        }
        return map
    }

    /**
     * Inserts the category headers in front of the first row of their category
     */
    fun insertHeaders(list: MutableList<EventRowInfo>): MutableList<EventRowInfo> {
        // Locks on the adapter instance while it walks the shared category tables and edits the
        // caller's list in place.
        synchronized(this) {
            // Works on a copy of the header pairs, so removing pairs as they are placed does not
            // touch categoryPairs.
            val pairs = ArrayList(categoryPairs.values)
            var iterator = pairs.iterator()
            var i = 0
            // The loop stops early once every header is placed. Each header goes in front of the
            // first non-header row of its category that the walk reaches, so a sorted list gets it
            // in front of the whole group. For example, [A(current), B(current), C(past)] becomes
            // [Hc, A, B, Hp, C].
            while (i < list.size && !pairs.isEmpty()) {
                val row = list[i]
                if (row.rowType != EventRowInfo.Type.HEADER) {
                    while (iterator.hasNext()) {
                        val header = iterator.next().value
                        // A header already in the list is dropped from the pending pairs, so it is
                        // never inserted twice.
                        if (list.contains(header)) {
                            iterator.remove()
                            continue
                        }
                        if (row.findCategory(categories, categoryPairs) === header.findCategory(categories, categoryPairs)) {
                            list.add(i, header)
                            // Skips the inserted header. Together with the i++ at the loop's end,
                            // the next pass lands on the row after this one.
                            i++
                            iterator.remove()
                            break
                        }
                    }
                    // Restarts the scan over the remaining pairs for the next row.
                    iterator = pairs.iterator()
                }
                i++
            }
        }
        return list
    }

    /**
     * Keeps eventRows sorted. The row goes before the first existing row that compareRows ranks
     * after it, or at the end. Because of this, the order in which filter hands rows over does not
     * change the final order.
     */
    private fun addEvent(row: EventRowInfo) {
        // return if we have already added this event
        if (eventRows.contains(row)) {
            return
        }

        // find where the event should be added
        var index = eventRows.size
        for (i in eventRows.indices) {
            if (EventRowComparator.compareRows(row, eventRows[i]) < 0) {
                index = i
                break
            }
        }

        eventRows.add(index, row)
        notifyItemInserted(index)
    }

    fun removeEvent(row: EventRowInfo) {
        val index = eventRows.indexOf(row)

        // Removing a row that is not shown does nothing and sends no notification.
        if (index < 0) {
            return
        }

        eventRows.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Shows or hides events based on the given map of filters and events
     * Informs the listener after each change
     */
    fun filter(eventIncludedMap: Map<EventRowInfo, Boolean>) {
        // The map from buildFilterMap is a HashMap, so rows arrive in no set order. addEvent's
        // sorted insert makes that order irrelevant.
        for ((key, value) in eventIncludedMap) {
            if (value) {
                addEvent(key)
            } else {
                removeEvent(key)
            }

            // Sits inside the loop, so the listener hears once per map entry, including entries
            // that changed nothing.
            listener?.onListChanged()
        }
    }

    interface Listener {

        fun onEventClick(view: View, row: EventRowInfo)

        fun onListChanged()

        fun onEventLongClick(view: View, row: EventRowInfo)
    }

    /**
     * Looks up all six views for both layouts. Header rows use only title.
     */
    class ViewHolder(itemView: View) : RecyclerModelAdapter.ViewHolder(itemView) {
        var image: ImageView
        var overlay: View
        var title: TextView
        var dates: TextView
        var location: TextView
        var username: TextView

        init {
            image = itemView.findViewById(R.id.eventIcon)
            overlay = itemView.findViewById(R.id.notInstalledOverlay)
            title = itemView.findViewById(R.id.title)
            dates = itemView.findViewById(R.id.eventDates)
            location = itemView.findViewById(R.id.eventLocation)
            username = itemView.findViewById(R.id.eventUsername)
        }
    }

    class EventRowComparator : Comparator<EventRowInfo> {

        override fun compare(eventRowInfo: EventRowInfo, eventRowInfo2: EventRowInfo): Int {
            return compareRows(eventRowInfo, eventRowInfo2)
        }

        companion object {

            @JvmStatic
            fun compareRows(row1: EventRowInfo, row2: EventRowInfo): Int {
                // get sort order of 2 categories
                val order1 = row1.findCategory(categories, categoryPairs)!!.order
                // The !! makes any row whose category findCategory cannot resolve throw here.
                val order2 = row2.findCategory(categories, categoryPairs)!!.order

                // Within one category a header comes first and titles follow in case-sensitive
                // String order. When both rows are headers, the result is -1.
                if (order1 == order2) {
                    // rows in the same category should have headers first, then alphabetical order
                    if (row1.rowType == EventRowInfo.Type.HEADER) {
                        return -1
                    }
                    if (row2.rowType == EventRowInfo.Type.HEADER) {
                        return 1
                    }

                    // compare by title
                    return row1.title!!.compareTo(row2.title!!)
                }

                // different categories: return -1, 0, 1 based on category order
                return if (order1 < order2) -1 else if (order1 == order2) 0 else 1

            }
        }
    }

    companion object {

        /**
         * Shared by every call to decode and filled by initDecoder. decode dereferences it with
         * !!, so initDecoder must run first.
         */
        private var keyTable: CharArray? = null
        private var decodeBytes: Boolean = false
        private var decodeChars: Boolean = false
        private var keyOffset: Int = 0

        /**
         * Taken from MainApplication.instance when the companion initializes. It must be non-null
         * before the first adapter is constructed.
         */
        private var application: MainApplication? = null

        /**
         * Categories by id, in sorted order, because a LinkedHashMap keeps the order of insertion
         * after the sort in initCategories.
         */
        private val categories = LinkedHashMap<String, InvitationResponse.Category>()

        /**
         * Header row for each category except SELECTED, in the same order. insertHeaders and
         * headerVisibility iterate in this order.
         */
        private val categoryPairs = LinkedHashMap<String, CategoryEventPair<InvitationResponse.Category, EventRowInfo>>()

        init {
            initDecoder()
            application = MainApplication.instance
        }

        /**
         * Adds the fixed time categories, sorts them and creates a header row for each
         */
        @JvmStatic
        fun initCategories(list: MutableList<InvitationResponse.Category>?) {
            // A non-null argument is the caller's own list, and the fixed categories are appended
            // to it.
            val all = list ?: ArrayList()
            all.add(createCategory(EventListViewModel.EventTimeStatus.SELECTED, -1))
            all.add(createCategory(EventListViewModel.EventTimeStatus.TESTING, 1000))
            all.add(createCategory(EventListViewModel.EventTimeStatus.CURRENT, 1001))
            all.add(createCategory(EventListViewModel.EventTimeStatus.UPCOMING, 1002))
            all.add(createCategory(EventListViewModel.EventTimeStatus.PAST, 1003))
            all.add(createCategory(EventListViewModel.EventTimeStatus.UNKNOWN, 9999))
            // Sorting relies on the comparison defined by InvitationResponse.Category.
            Collections.sort(all)

            // Both tables are cleared together, so they always describe the same set of
            // categories.
            categories.clear()
            categoryPairs.clear()

            for (category in all) {
                categories[category.id] = category
                // SELECTED gets no header. Its id is "selected", which uppercases back to the enum
                // name.
                if (category.id.uppercase(Locale.getDefault()) != EventListViewModel.EventTimeStatus.SELECTED.name) {
                    val header = EventRowInfo(category.id)
                    header.title = category.name
                    header.groupKey = category.id
                    categoryPairs[category.id] = CategoryEventPair(category, header)
                }
            }
        }

        @JvmStatic
        fun removeSelectedHeader(list: MutableList<EventRowInfo>) {
            // Drops only a first row whose status is SELECTED. An empty list or any other first
            // row is left alone.
            if (!list.isEmpty() && list[0].eventTimeStatus() == EventListViewModel.EventTimeStatus.SELECTED) {
                list.removeAt(0)
            }
        }

        private fun inflateViewHolder(group: ViewGroup, viewType: Int): ViewHolder {
            // choose the appropriate layout
            val layout = if (viewType == 2) R.layout.row_event else R.layout.row_event_header

            // create the view
            val v = LayoutInflater.from(group.context).inflate(layout, group, false)

            // return a view holder for the view we created
            return ViewHolder(v)
        }

        private fun bindImage(holder: ViewHolder, row: EventRowInfo) {
            val host: String? = if (row.event != null) row.event!!.nodeUrl else row.invitation!!.nodeUrl
            val eid: String? = if (row.event != null) row.event!!.eid else row.invitation!!.eid

            if (host != null) {
                val imageUrl = EventImageUrls.forEvent("$host/api/v1/", eid)

                o.ImageLoader.loadImageInternal(imageUrl, holder.image, placeholderImage = R.drawable.event_placeholder)
            }
        }

        @JvmStatic
        fun rowFromInvitation(row: Invitation): EventRowInfo {
            val eventRow = EventRowInfo(EventRowInfo.Type.INVITATION, row.eid.orEmpty(), row.pid.orEmpty())
            val mapper = ObjectMapperFactory.getMapper()

            // load the invitation into the row
            eventRow.invitation = row

            // now create the title from the invitation title and subtitle
            var title = ""
            if (row.title != null) {
                @Suppress("UNCHECKED_CAST")
                val tree = mapper.convertValue(row, Map::class.java) as Map<String, Any>
                title = TranslationManager.getInstance().translateTree("title", tree, null, true)
            }
            eventRow.title = title

            var subtitle = ""
            if (row.subtitle != null) {
                @Suppress("UNCHECKED_CAST")
                val tree = mapper.convertValue(row, Map::class.java) as Map<String, Any>
                subtitle = TranslationManager.getInstance().translateTree("subtitle", tree, null, true)
            }
            eventRow.subtitle = subtitle

            // start and end dates are given in seconds
            eventRow.startDateTime = DateTime(TimeUnit.SECONDS.toMillis(row.startDate))
            eventRow.endDateTime = DateTime(TimeUnit.SECONDS.toMillis(row.endDate))

            // now create the event timezone from its id

            if (row.timezone != null) {
                // Joda throws IllegalArgumentException for an unrecognised zone id; the row then
                // keeps no time zone.
                try {
                    eventRow.timeZone = DateTimeZone.forID(row.timezone)
                } catch (e: IllegalArgumentException) {
                    AppLog.debug("Couldn't parse invitation time zone")
                }
            }

            // groupKey and stageStatus come from the invitation. A missing stage is parsed as an
            // empty string.
            eventRow.groupKey = row.categoryId
            eventRow.stageStatus = EventRowInfo.StageStatus.fromString(row.stage.orEmpty())

            return eventRow
        }

        @JvmStatic
        fun rowFromEvent(event: PrireRoEvent?): EventRowInfo? {

            // A null event yields no row.
            if (event == null) {
                return null
            }

            // create the row info from this event
            val row = EventRowInfo(EventRowInfo.Type.EVENT, event.eid, event.pid)

            row.event = event


            // set the event info
            row.title = if (event.manifest.containsKey("title"))
                // A manifest without "title" falls back to the event id as the title.
                TranslationManager.getInstance().translateTree("title", event.manifest, null, true)
            else
                event.eid

            event.imgUrl
            row.startDateTime = event.startDateTime
            row.endDateTime = event.endDateTime
            // The event's time zone, when present, is converted to a Joda DateTimeZone. Otherwise
            // the row keeps none and dates print in the formatter's default zone.
            row.timeZone = event.getTimeZone()?.let { DateTimeZone.forTimeZone(it) }
            event.isEventLocked

            row.groupKey = event.categoryId
            row.stageStatus = EventRowInfo.StageStatus.fromString(event.stage.orEmpty())

            return row
        }

        private fun createCategory(status: EventListViewModel.EventTimeStatus, order: Int): InvitationResponse.Category {
            val category = InvitationResponse.Category()
            // The id is the lowercased enum name, and the display name is translated. For example,
            // UPCOMING gets id "upcoming", order 1002, and the name for key
            // "eventslist.sections.future_events". SELECTED and UNKNOWN both use the "unknown"
            // section.
            category.id = status.name.lowercase(Locale.getDefault())
            category.order = order

            val section = when (status) {
                EventListViewModel.EventTimeStatus.PAST -> "past_events"
                EventListViewModel.EventTimeStatus.UPCOMING -> "future_events"
                EventListViewModel.EventTimeStatus.CURRENT -> "ongoing_events"
                EventListViewModel.EventTimeStatus.TESTING -> "testing_event"
                else -> "unknown"
            }
            category.name = ServiceLocator.translator().translate("eventslist.sections.$section")
            return category
        }

        /**
         * A null type, or any type other than these four, returns null. buildStatusFilterMap
         * treats null as no status filter.
         */
        private fun toTimeStatus(type: EventListFilterLayout.FilterType?): EventListViewModel.EventTimeStatus? {
            if (type == null) {
                return null
            }
            return when (type) {
                EventListFilterLayout.FilterType.PAST -> EventListViewModel.EventTimeStatus.PAST
                EventListFilterLayout.FilterType.FUTURE -> EventListViewModel.EventTimeStatus.UPCOMING
                EventListFilterLayout.FilterType.ONGOING -> EventListViewModel.EventTimeStatus.CURRENT
                EventListFilterLayout.FilterType.TESTING -> EventListViewModel.EventTimeStatus.TESTING
                else -> null
            }
        }

        /**
         * Collects the keys mapped to true. They come in HashMap iteration order, not display
         * order.
         */
        private fun includedRows(map: Map<EventRowInfo, Boolean>?): MutableList<EventRowInfo>? {
            if (map == null) {
                return null
            }
            val list = ArrayList<EventRowInfo>()
            for ((key, value) in map) {
                if (value) {
                    list.add(key)
                }
            }
            return list
        }

        /**
         * A header is shown only if a non-header row of its category is in the list
         */
        private fun headerVisibility(list: List<EventRowInfo>): Map<EventRowInfo, Boolean> {
            // Categories are matched by identity of the findCategory results. A header counts as
            // visible only when a non-header row of its category appears in the given list.
            val map = HashMap<EventRowInfo, Boolean>()
            for (pair in categoryPairs.values) {
                var hasRows = false
                for (row in list) {
                    if (row.rowType != EventRowInfo.Type.HEADER
                            && row.findCategory(categories, categoryPairs) === pair.value.findCategory(categories, categoryPairs)) {
                        hasRows = true
                        break
                    }
                }
                map[pair.value] = hasRows
            }
            return map
        }

        /**
         * Decodes an obfuscated string by looking its characters up in the key table, last to first
         */
        private fun decode(ints: IntArray?, chars: CharArray?, offset: Int, bytes: ByteArray?): String {
            // Uses the shared DecoderState.length and index as loop state, so calls must be
            // serialized on this lock.
            synchronized(DecoderState.lock) {
                val table = keyTable!!
                val key = keyOffset
                // The byte branch is tested first, and initDecoder sets decodeBytes. The input is
                // read from last to first: output position i takes the table entry at the index of
                // input element (length-1-i) plus offset, minus keyOffset.
                if (decodeBytes) {
                    DecoderState.length = bytes!!.size
                    val out = CharArray(DecoderState.length)
                    DecoderState.index = 0
                    while (DecoderState.index < DecoderState.length) {
                        out[DecoderState.index] = table[bytes[DecoderState.length - 1 - DecoderState.index] + offset] - key
                        DecoderState.index++
                    }
                    return String(out)
                }
                if (decodeChars) {
                    DecoderState.length = chars!!.size
                    val out = CharArray(DecoderState.length)
                    DecoderState.index = 0
                    while (DecoderState.index < DecoderState.length) {
                        // The char branch does the same with each char's code minus offset.
                        out[DecoderState.index] = table[chars[DecoderState.length - 1 - DecoderState.index].code - offset] - key
                        DecoderState.index++
                    }
                    return String(out)
                }
                DecoderState.length = ints!!.size
                val out = CharArray(DecoderState.length)
                DecoderState.index = 0
                while (DecoderState.index < DecoderState.length) {
                    // The int branch also uses minus offset when indexing the table.
                    out[DecoderState.index] = table[ints[DecoderState.length - 1 - DecoderState.index] - offset] - key
                    DecoderState.index++
                }
                return String(out)
            }
        }

        internal fun initDecoder() {
            // Sets every field decode reads. The companion init calls this before anything can
            // reach decode.
            keyOffset = 110
            decodeBytes = true
            decodeChars = true
            keyTable = charArrayOf('\u00cf', '\u00d2', '\u00db', '\u00d7', '\u00dc', '\u00bb', '\u00dd', '\u00d3')
        }
    }
}
