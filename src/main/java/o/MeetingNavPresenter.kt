/*
 * Drives a form for creating or editing a meeting. It loads an existing meeting from the document
 * and fills a recipient drop-down from the repository's persons or from a search. It tracks chosen
 * participants, title, location, start time and duration, and enables the create button only once
 * all are set. loadMeeting must run first, because setParticipants and showDurations branch on the
 * hasMeeting flag it sets. createMeeting packs the state through toParams into the document's
 * action button and runs it through the app scripts executor. Start times are held in milliseconds
 * but exchanged in seconds.
 */
package o

import android.graphics.Color
import android.view.View
import android.widget.ArrayAdapter
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.data.MeetingData
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.models.ds.SourceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import common.Logger as ErrorLogger
import common.NetworkState as NetworkChecker
import o.ServiceLocator as AppContainer
import org.joda.time.DateTime

/**
 * Both ui and doc are forced non-null with !!, so passing null for either throws before anything
 * else runs.
 */
class MeetingNavPresenter private constructor(
    ui: NewMeetingNavUi?,
    doc: MeetingNavDoc?,
    view: View?,
    recipientAdapter: ArrayAdapter<Recipient>,
    durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>,
    repository: MeetingRepository
) : NavPresenter<MeetingNavDoc, NewMeetingNavUi>(ui!!, doc!!, view) {

    /**
     * Uses the service locator's meeting repository, so callers only supply the UI, document, view
     * and adapters.
     */
    constructor(
        ui: NewMeetingNavUi?,
        doc: MeetingNavDoc?,
        view: View?,
        recipientAdapter: ArrayAdapter<Recipient>,
        durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>
    ) : this(ui, doc, view, recipientAdapter, durationsAdapter, AppContainer.meetingRepository())

    /**
     * Chosen participants, kept apart from recipientAdapter. addRecipient moves a person from the
     * adapter into this list, and participantIds is rebuilt from it.
     */
    var recipients: MutableList<Recipient>?
    var recipientAdapter: ArrayAdapter<Recipient>
    private var durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>
    private val repository: MeetingRepository
    var activePersonId: String? = null
    private var hasMeeting: Boolean = false
    var meeting: MeetingData? = null
    private var title: String? = null
    private var location: String? = null
    /**
     * Zero means no start time has been chosen yet, and updateCreateButton treats it that way.
     */
    private var startTimeMillis: Long = 0
    var durationMinutes: Int = 0
    var notes: String? = null
    private var createButtonColor: Int = 0
    /**
     * The picked date is held here between pickTime and setTime.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    /**
     * Calls super.refresh() directly, so the overriding refresh is skipped, and then loads the
     * button color itself.
     */
    init {
        this.recipients = ArrayList<Recipient>()
        this.recipientAdapter = recipientAdapter
        this.durationsAdapter = durationsAdapter
        this.repository = repository
        super.refresh()
        loadColor()
    }

    override fun navFragment(): NewMeetingNavUi {
        return super.navFragment()!!
    }

    /**
     * Copies the document's meeting into the form fields, starts the participant load, and fills
     * the durations list.
     */
    fun loadMeeting() {
        hasMeeting = doc.getMeetingData() != null
        if (hasMeeting) {
            meeting = doc.getMeetingData()
            title = meeting?.title
            location = meeting?.location
            // start time is stored in seconds
            startTimeMillis = (meeting?.startTime ?: 0L) * 1000L
            durationMinutes = meeting?.duration ?: 0
            notes = meeting?.notes
        }
        // In search-on-demand mode nothing is preloaded: only an edited meeting's participants are
        // added, and the adapter is cleared.
        if (doc.isSearchOnDemand()) {
            setParticipants(
                AppContainer.meetingRepository().activeEvent.pid,
                ArrayList()
            )
        } else {
            // The progress bar is hidden by setParticipants once the launched load finishes.
            navFragment().showLoadingParticipantsProgressBar()
            val eventPid: String = AppContainer.meetingRepository().activeEvent.pid
            (activity as NewMeetingNavUi?)?.let {
                lifecycleScope(it)?.launch {
                    setParticipants(eventPid, repository.getPersons())
                }
            }
        }
        // Runs right away, without waiting for the launched person load.
        showDurations()
    }

    private fun addParticipants(meeting: MeetingData?) {
        for (person in meeting!!.participants) {
            addRecipient(toRecipient(person))
        }
    }

    fun setParticipants(
        activePersonId: String,
        targetAudiencePersonalData: List<Map<String, Any>>
    ) {
        // Existing participants are added first, so that fillRecipients leaves them out of the
        // drop-down.
        if (hasMeeting) {
            addParticipants(meeting)
        }

        fillRecipients(activePersonId, targetAudiencePersonalData)
        navFragment().hideLoadingParticipantsProgressBar()
    }

    private fun fillRecipients(
        activePersonId: String,
        personMapDataList: List<Map<String, Any>>
    ) {
        recipientAdapter.clear()

        for (personMapData in personMapDataList) {
            val recipient = toRecipient(personMapData)
            // Skips the active person and anyone already chosen, so no one appears both as a
            // participant and as a suggestion.
            if (activePersonId == recipient.id || this.participantIds().contains(recipient.id)) {
                continue
            }
            recipientAdapter.add(recipient)
        }
    }

    private fun showDurations() {
        val durationList = doc.getDurationsList()
        // If the data source is not a list of maps, the cast yields null and no durations are
        // added.
        val list = durationList.dataSource?.source as? List<Map<String, Any>>
        list ?: return
        durationsAdapter.addAll(
            list.map { NewMeetingNavUi.RenderedTemplate(it, durationList.mustacheTemplates) }
        )
        if (hasMeeting) {
            navFragment().showDurationText(durationTitle(durationMinutes))
        }
    }

    /**
     * Linear search of the adapter. For minutes = 30, it returns the title of the first item whose
     * "duration" value converts to 30. An empty adapter or no match returns "".
     */
    private fun durationTitle(minutes: Int): String {
        val size = durationsAdapter.count
        var i = 0
        while (size > 0) {
            val durationData = durationsAdapter.getItem(i)
            val duration = CouchTyper.toIntOrNull(durationData!!.values["duration"])
            if (duration != null && duration == minutes) {
                return durationData.values["title"]?.toString() ?: ""
            }
            if (++i >= size) break
        }
        return ""
    }

    /**
     * Ignores the active event's person and duplicates. Otherwise it shows a row, stores the
     * person, takes them out of the drop-down and rechecks the button.
     */
    fun addRecipient(recipient: Recipient) {
        if (recipient.id == repository.activeEvent.pid) {
            return
        }
        val participantIds: MutableSet<String> = participantIds()
        if (participantIds.contains(recipient.id)) return

        navFragment().addRecipientRowView(recipient)
        recipients!!.add(recipient)
        recipientAdapter.remove(recipient)
        updateCreateButton()
    }

    /**
     * Also reloads the button color, since the theme may have changed.
     */
    public override fun refresh() {
        super.refresh()
        loadColor()
    }

    /**
     * Reads the navigation bar background color of the "eventslist_nav" theme entry and passes
     * parseColorOr a fixed fallback color.
     */
    private fun loadColor() {
        val theme = ThemeHelper.sharedInstance().themeOrLoad()
        val navTheme = theme.getNav("eventslist_nav")
        val navNode = navTheme.path("navigation_bar")
        val colorValue = navNode.path("background_color").asText()
        createButtonColor =
            ThemeHelper.sharedInstance().parseColorOr(colorValue, Color.parseColor("#FFFB4F15"))
    }

    public override fun release() {
        super.release()
    }

    /**
     * Works like fillRecipients, but does not exclude the given person. It also notifies the
     * adapter, opens the drop-down and remembers personId.
     */
    fun showDropDown(
        personId: String?,
        personMapDataList: List<Map<String, Any>>
    ) {
        recipientAdapter.clear()

        for (personMapData in personMapDataList) {
            val recipient = toRecipient(personMapData)
            if (participantIds().contains(recipient.id)) {
                continue
            }
            recipientAdapter.add(recipient)
        }
        recipientAdapter.notifyDataSetChanged()
        navFragment().showDropDown()
        this.activePersonId = personId
    }

    /**
     * Rebuilt on every call, so each check costs a pass over recipients.
     */
    private fun participantIds(): MutableSet<String> {
        val participants: MutableSet<String> = HashSet<String>()
        for (r in recipients!!) {
            participants.add(r.id)
        }
        return participants
    }

    fun showDurationDialog() {
        navFragment().showDurationDialog(durationsAdapter)
    }

    fun showDatePicker() {
        navFragment().showDatePickerDialog()
    }

    /**
     * Only stores the date; the time dialog opens preset to the hour and minute of now.
     */
    fun pickTime(now: DateTime, year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        navFragment().showTimePickerDialog(now.hourOfDay, now.minuteOfHour, false)
    }

    fun setTime(hours: Int, minutes: Int) {
        // Joda builds the instant in the default time zone from the stored date and the picked
        // hour and minute.
        startTimeMillis = DateTime(year, month, day, hours, minutes).millis
        navFragment().showDateAndTime(startTimeMillis)
        updateCreateButton()
    }

    fun setTitle(meetingTitle: String?) {
        title = meetingTitle
        updateCreateButton()
    }

    fun setLocation(location: String?) {
        this.location = location
        updateCreateButton()
    }

    fun updateCreateButton() {
        // All five must hold. For example, a chosen title, location, time and participant with
        // durationMinutes still 0 keeps the button disabled. Writing durationMinutes directly does
        // not recheck the button.
        if (hasTitle() && !recipients.isNullOrEmpty() && hasLocation() && startTimeMillis != 0L && durationMinutes != 0) {
            navFragment().enableCreateMeetingButton(createButtonColor)
        } else {
            navFragment().disableCreateMeetingButton()
        }
    }

    private fun hasTitle(): Boolean {
        return !title.isNullOrEmpty()
    }

    private fun hasLocation(): Boolean {
        val locationTitle = location
        return locationTitle?.isNotEmpty() == true
    }

    /**
     * When offline it only shows a dialog. Otherwise the button is swapped for a progress bar
     * until onCreateResult runs.
     */
    fun createMeeting() {
        if (!NetworkChecker.isOnline()) {
            navFragment().showNoInternetConnectionDialog()
            return
        }
        navFragment().hideCreateButton()
        navFragment().showCreateProgressBar()

        val actionButton = doc.actions.actionButton
        actionButton.params = toParams()

        // The callback passes only the error's message on to onCreateResult.
        AppContainer.appScriptsExecutor().executeAppScript(actionButton) { error ->
            onCreateResult(error.message)
        }
    }

    /**
     * Restores the button and reports the error text in every case, including a null text.
     */
    fun onCreateResult(error: String?) {
        navFragment().hideCreateProgressBar()
        navFragment().showCreateButton()

        ErrorLogger.report(error)
    }

    /**
     * Null fields become "". start_ts uses integer division, so 1,234,567 ms becomes 1234 s.
     */
    fun toParams(): Map<String, Any> {
        val res = HashMap<String, Any>()
        res["title"] = title ?: ""
        val ids = ArrayList<String>()
        for (recipient in recipients!!) {
            ids.add(recipient.id)
        }
        res["participants"] = ids
        res["location"] = location ?: ""
        res["start_ts"] = startTimeMillis / 1000L
        res["duration"] = durationMinutes
        res["notes"] = notes ?: ""
        return res
    }

    /**
     * An edited meeting shows its values with a delete button. A new one hides delete and shows a
     * disabled create button.
     */
    fun showMeeting() {
        if (hasMeeting) {
            navFragment().showTitleText(title)
            navFragment().showLocationText(location)
            navFragment().showDateAndTime(startTimeMillis)
            navFragment().showNotesText(notes)
            navFragment().hideCreateButton()
            navFragment().showDeleteButton()
        } else {
            navFragment().hideDeleteButton()
            navFragment().disableCreateMeetingButton()
            navFragment().showCreateButton()
        }
    }

    public override fun callbacks(): NavPresenter.Callbacks? {
        return null
    }

    /** The latest participant search's text, and the search running. */
    var lastSearchQuery: String? = null
    var searchJob: Job? = null

    /** The form's values, with the edited meeting's id under "id". */
    fun getEditParams(): Map<String, Any> {
        // Adds "id" only when a meeting was loaded; otherwise the map equals toParams.
        val params = HashMap(toParams())
        meeting?.let { params["id"] = it.getMeetingId() }
        return params
    }

    /** Searches the persons of the document's data source for [query] ("query" render value) and offers them in the drop-down. */
    class SearchParticipantsBlock(
        private val query: String,
        private val presenter: MeetingNavPresenter,
        @Suppress("UNUSED_PARAMETER") continuation: Any?
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * Does nothing when the document has no data source. Only the first value of the loader's
         * flow is used, and no value gives an empty list.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            val doc = presenter.doc
            val loader = SourceLoader.forDataSource(doc.dataSource ?: return, doc.id)
            loader.renderValues["query"] = query
            val persons = loader.load<List<Map<String, Any>>>(false).firstOrNull() ?: emptyList()
            presenter.lastSearchQuery = query
            presenter.showDropDown(presenter.repository.activeEvent.pid, persons)
        }
    }

    /** Told when deleting the meeting failed. */
    class DeleteCallback(private val presenter: MeetingNavPresenter) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            presenter.navFragment().showToastMessage(error.message)
            ErrorLogger.report(error.message)
        }
    }

    companion object {
        /**
         * A missing "id" gives "". The name comes from top-level "fname"/"lname", else from the
         * nested "doc" map, else stays "". String concatenation turns a missing last name into the
         * text "null". A "doc" value that is not a java.util.HashMap throws ClassCastException.
         */
        private fun toRecipient(personMapData: Map<String, Any>): Recipient {
            val id = if (personMapData.containsKey("id")) personMapData["id"].toString() else ""
            var name = ""
            if (personMapData.containsKey("fname")) {
                name = "" + personMapData["fname"] + " " + personMapData["lname"]
            } else if (personMapData.containsKey("doc")) {
                val person = personMapData["doc"] as java.util.HashMap<*, *>
                name = "" + person["fname"] + " " + person["lname"]
            }
            return Recipient(id, name)
        }
    }
}
