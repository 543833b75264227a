package app

import android.view.View
import android.widget.ArrayAdapter
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.Recipient
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.modules.meeting.NewMeetingNavUi
import com.prirero.android.modules.meeting.data.MeetingData
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import common.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.NavView
import o.ServiceLocator
import org.joda.time.DateTime
import androidx.lifecycle.lifecycleScope

/**
 * Drives the new-meeting form: holds what the user entered (title, place, participants, date and
 * time, duration, notes), fills the participant suggestions from the document's data source, and
 * enables "create" only when title, place, participants, start and duration are all set. Creating
 * runs the document's action-button app script with the form as params.
 */
class NewMeetingPresenter(
    private val ui: NewMeetingNavUi,
    val navDoc: MeetingNavDoc?,
    view: View?,
    private val recipientAdapter: ArrayAdapter<Recipient>,
    private val durationsAdapter: ArrayAdapter<NewMeetingNavUi.RenderedTemplate>
) : NavView(ui, requireNotNull(view) { "the new-meeting form needs its root view" }) {

    var selectedRecipients: MutableList<Recipient>? = ArrayList()
    val availableRecipients: MutableList<Recipient> = ArrayList()
    var meetingData: MeetingData? = null
    var notes: String? = null
    var duration: Int = 0
    var lastSearchQuery: String? = null
    var searchJob: Job? = null

    private var title: String? = null
    private var location: String? = null
    private var startTimeMillis: Long = 0
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    /** Takes the edited meeting's values, loads the participant choices and the durations. */
    fun setup() {
        meetingData = navDoc?.meetingData
        meetingData?.let { meeting ->
            title = meeting.title
            location = meeting.location
            // The start is stored in seconds.
            startTimeMillis = meeting.startTime * 1000L
            duration = meeting.duration
            notes = meeting.notes
            for (person in meeting.participants) {
                addRecipient(toRecipient(person))
            }
        }
        if (navDoc?.isSearchOnDemand == false) {
            // Without search on demand every person is offered at once.
            ui.showLoadingParticipantsProgressBar()
            ui.viewLifecycleOwner.lifecycleScope.launch {
                fillRecipients(loadPersons(null))
                ui.hideLoadingParticipantsProgressBar()
            }
        }
        showDurations()
    }

    /** Shows an edited meeting's values with "delete", or an empty form with a disabled "create". */
    fun populateForm() {
        if (meetingData != null) {
            ui.showTitleText(title)
            ui.showLocationText(location)
            ui.showDateAndTime(startTimeMillis)
            ui.showNotesText(notes)
            ui.hideCreateButton()
            ui.showDeleteButton()
        } else {
            ui.hideDeleteButton()
            ui.disableCreateMeetingButton()
            ui.showCreateButton()
        }
    }

    /** The form's values, with the edited meeting's id under "id". */
    fun getEditParams(): Map<String, Any> {
        val params = HashMap(toParams())
        meetingData?.let { params["id"] = it.getMeetingId() }
        return params
    }

    fun onTitleChanged(text: String) {
        title = text
        updateCreateButton()
    }

    fun onLocationChanged(text: String) {
        location = text
        updateCreateButton()
    }

    fun onRecipientSelected(recipient: Recipient) {
        addRecipient(recipient)
    }

    fun onSelectDateClicked() {
        ui.showDatePickerDialog()
    }

    fun onSelectDurationClicked() {
        ui.showDurationDialog(durationsAdapter)
    }

    fun onDurationChanged() {
        updateCreateButton()
    }

    /** Keeps the picked day until the time is picked. */
    fun onDateSelected(now: DateTime, year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        ui.showTimePickerDialog(now.hourOfDay, now.minuteOfHour, false)
    }

    fun onTimeSelected(hours: Int, minutes: Int) {
        // Joda months run 1-12, as the date picker's DateTime gives them.
        startTimeMillis = DateTime(year, month, day, hours, minutes).millis
        ui.showDateAndTime(startTimeMillis)
        updateCreateButton()
    }

    /** Offline, only the no-internet dialog shows and the form stays as it is. */
    fun onCreateClicked() {
        if (!NetworkState.isOnline()) {
            ui.showNoInternetConnectionDialog()
            return
        }
        val actionButton = navDoc?.actions?.actionButton ?: return
        ui.hideCreateButton()
        ui.showCreateProgressBar()
        actionButton.params = toParams()
        ServiceLocator.appScriptsExecutor().executeAppScript(actionButton) { error ->
            onActionFailed(error)
        }
    }

    /** A failed script brings the create button back and tells the user. */
    fun onActionFailed(error: Throwable) {
        ui.hideCreateProgressBar()
        ui.showCreateButton()
        ui.showToastMessage(error.message)
        common.Logger.report(error)
    }

    private fun addRecipient(recipient: Recipient) {
        val activePid = activePersonId()
        val selected = selectedRecipients ?: return
        // The user and anyone already taking part are not added again.
        if (recipient.id == activePid || selected.any { it.id == recipient.id }) {
            return
        }
        ui.addRecipientRowView(recipient)
        selected.add(recipient)
        availableRecipients.remove(recipient)
        recipientAdapter.remove(recipient)
        updateCreateButton()
    }

    private fun fillRecipients(persons: List<Map<String, Any>>) {
        val activePid = activePersonId()
        val selectedIds = selectedRecipients.orEmpty().map { it.id }.toSet()
        availableRecipients.clear()
        recipientAdapter.clear()
        for (person in persons) {
            val recipient = toRecipient(person)
            if (recipient.id == activePid || recipient.id in selectedIds) {
                continue
            }
            availableRecipients.add(recipient)
            recipientAdapter.add(recipient)
        }
        recipientAdapter.notifyDataSetChanged()
    }

    /** The persons of the document's data source; a search passes its text as "query". */
    suspend fun loadPersons(query: String?): List<Map<String, Any>> {
        val dataSource = navDoc?.dataSource ?: return emptyList()
        val loader = SourceLoader.forDataSource(dataSource, navDoc.id)
        if (query != null) {
            loader.renderValues["query"] = query
        }
        return loader.load<List<Map<String, Any>>>(false).firstOrNull() ?: emptyList()
    }

    private fun showDurations() {
        val durations = navDoc?.durationsList ?: return
        durationsAdapter.clear()
        durationsAdapter.addAll(durations.values.map {
            NewMeetingNavUi.RenderedTemplate(it, durations.mustacheTemplates)
        })
        if (meetingData != null) {
            ui.showDurationText(durationTitle(duration))
        }
    }

    /** The shown title of the duration of [minutes], or "" when none matches. */
    private fun durationTitle(minutes: Int): String {
        for (i in 0 until durationsAdapter.count) {
            val item = durationsAdapter.getItem(i) ?: continue
            if (com.prirero.android.helpers.CouchTyper.toIntOrNull(item.rendered["duration"]) == minutes) {
                return item.toString()
            }
        }
        return ""
    }

    private fun updateCreateButton() {
        // A start of 0 and a duration of 0 both mean "not chosen yet".
        if (!title.isNullOrEmpty() && !selectedRecipients.isNullOrEmpty() && !location.isNullOrEmpty() &&
            startTimeMillis != 0L && duration != 0
        ) {
            ui.enableCreateMeetingButton(ServiceLocator.contrastModeHelper().colorFor(ContrastModeColor.Primary))
        } else {
            ui.disableCreateMeetingButton()
        }
    }

    private fun toParams(): Map<String, Any> = hashMapOf(
        "title" to (title ?: ""),
        "participants" to selectedRecipients.orEmpty().map { it.id },
        "location" to (location ?: ""),
        // Seconds, as the meeting stores its start.
        "start_ts" to startTimeMillis / 1000L,
        "duration" to duration,
        "notes" to (notes ?: "")
    )

    private fun activePersonId(): String? {
        val events = ServiceLocator.eventRepository()
        return if (events.hasActiveEvent) events.activeEvent.pid else null
    }

    /** Searches the persons for [query] and offers them in the participants drop-down. */
    class SearchParticipantsBlock(
        private val query: String,
        private val presenter: NewMeetingPresenter,
        @Suppress("UNUSED_PARAMETER") continuation: Any?
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            presenter.ui.showLoadingParticipantsProgressBar()
            val persons = presenter.loadPersons(query)
            presenter.lastSearchQuery = query
            presenter.fillRecipients(persons)
            presenter.ui.hideLoadingParticipantsProgressBar()
            presenter.ui.showDropDown()
        }
    }

    /** Told when deleting the meeting failed. */
    class DeleteCallback(private val presenter: NewMeetingPresenter) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            presenter.ui.showToastMessage(error.message)
            common.Logger.report(error)
        }
    }

    companion object {
        /** A person record's id and "fname lname", read from the record or its "doc". */
        private fun toRecipient(person: Map<String, Any>): Recipient {
            val id = person["id"]?.toString() ?: ""
            val names = when {
                person.containsKey("fname") -> person
                person["doc"] is Map<*, *> -> person["doc"] as Map<*, *>
                else -> emptyMap<String, Any>()
            }
            val name = if (names.isEmpty()) "" else "${names["fname"]} ${names["lname"]}"
            return Recipient(id, name)
        }
    }
}
