/*
 * A form screen for creating or editing a meeting, built as a thin view over a presenter.
 * onViewCreated finds the form views and builds the recipient and duration adapters.
 * onActivityCreated then hands those to a new presenter, loads and shows the meeting, and sets the
 * translated hints and button texts. onStart attaches the input listeners once per view, so each
 * edit and button tap goes to the presenter, which calls back into the show, hide, enable and
 * dialog methods here. RenderedTemplate turns a map of mustache templates into translated strings,
 * used as the entries of the duration list.
 */
package com.prirero.android.modules.meeting

import android.app.TimePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputLayout
import com.roche.mytrialconnect.R
import com.prirero.android.dialogs.DurationSelectDialog
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.Recipient
import com.prirero.android.modules.meeting.data.MeetingNavDoc
import com.prirero.android.utils.RenderValues
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import o.App
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import app.DelayedTextWatcher
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import app.LifecycleScopes
import o.MustacheHelper.render as execute
import o.MeetingNavPresenter as NewMeetingPresenter
import o.ServiceLocator
import translation.Translator as TrHelper
import app.UtcCalendars
import app.afterTextChanged
import app.dismissKeyboard
import app.onClick
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class NewMeetingNavUi : NavFragment<MeetingNavDoc, NewMeetingPresenter>(R.layout.fragment_newmeeting_nav),
    DurationSelectDialog.DurationSelectDialogListener {

    /**
     * Decides the autocomplete row layout in onViewCreated and every colour applied in
     * styleUIForContrastMode.
     */
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper()
    /**
     * Stays null until onActivityCreated; the non-null getter below throws before then, so no
     * listener or dialog callback may run earlier.
     */
    private var _presenter: NewMeetingPresenter? = null

    val presenter: NewMeetingPresenter get() = _presenter!!

    // Ui
    private lateinit var titleTextInput: TextInputLayout
    private lateinit var locationTextInput: TextInputLayout
    private lateinit var notesTextInput: TextInputLayout
    private lateinit var dateTextInput: TextInputLayout
    private lateinit var durationTextInput: TextInputLayout

    private lateinit var participantsContainerView: TextInputLayout
    private lateinit var participantsAutoComplete: AppCompatAutoCompleteTextView

    private lateinit var deleteMeeting: Button
    private lateinit var createButton: Button
    private lateinit var createProgressBar: ProgressBar
    private lateinit var selectDateButton: Button
    private lateinit var selectDurationButton: Button
    private lateinit var participantsContainerList: LinearLayout
    private lateinit var participantsSearchProgress: ProgressBar
    private lateinit var recipientAdapter: ArrayAdapter<Recipient>
    private lateinit var durationsAdapter: ArrayAdapter<RenderedTemplate>
    /**
     * Makes sure listeners are attached once per view; onDestroyView clears it so a recreated view
     * gets its listeners again in onStart.
     */
    private var listenersAttached = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dark appearance uses the dark row layout, any other appearance the default one; the
        // adapter writes each Recipient's toString into the R.id.text view of that row.
        val textViewResourceId = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark)
            R.layout.autocomplete_row_dark else R.layout.autocomplete_row
        recipientAdapter = ArrayAdapter(requireContext(), textViewResourceId, R.id.text)
        // ArrayAdapter shows each entry's toString, which for RenderedTemplate is its rendered
        // title.
        durationsAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)

        titleTextInput = view.findViewById(R.id.titleTextInputLayout)

        participantsContainerView = view.findViewById(R.id.participantsAutoCompleteContainerLayout)
        participantsAutoComplete = view.findViewById(R.id.participantsAutoCompleteContainerEdit)
        participantsAutoComplete.setAdapter(recipientAdapter)

        locationTextInput = view.findViewById(R.id.locationTextInputLayout)
        dateTextInput = view.findViewById(R.id.dateTextInputLayout)
        durationTextInput = view.findViewById(R.id.durationTextInputLayout)
        notesTextInput = view.findViewById(R.id.notesTextInputLayout)
        createButton = view.findViewById(R.id.createButton)
        createProgressBar = view.findViewById(R.id.createProgressBar)
        deleteMeeting = view.findViewById(R.id.deleteButton)

        selectDateButton = view.findViewById(R.id.selectDateButton)
        selectDurationButton = view.findViewById(R.id.selectDurationButton)

        participantsContainerList = view.findViewById(R.id.participantsContainerList)
        participantsSearchProgress = view.findViewById(R.id.participantsSearchProgress)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here, not in onViewCreated, so the adapters and views found there already exist;
        // loadMeeting runs before showMeeting and before any listener is attached in onStart.
        _presenter = NewMeetingPresenter(this@NewMeetingNavUi, navDoc, view, recipientAdapter, durationsAdapter)
        presenter.loadMeeting()
        setFormHints(trHelper)
        setFormTexts(trHelper)

        setAutoCompleteFieldMinNumOfCharToType()
        presenter.showMeeting()

        styleUIForContrastMode()
    }

    private fun styleUIForContrastMode() {
        // The default appearance keeps the layout's own styling; only other appearances are
        // recoloured.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        Themer.applyBackground(requireView().findViewById<View>(R.id.scroller), NullNode.instance, ContrastModeColor.Background3)

        // Each of the six fields gets a Foreground2 hint, Foreground1 text and a Background3 edit
        // background; a field without an edit text is only given the hint colour.
        for (field: TextInputLayout in listOf(
            titleTextInput,
            participantsContainerView,
            locationTextInput,
            dateTextInput,
            durationTextInput,
            notesTextInput
        )) {
            field.setHintTextColor(ColorStateList.valueOf(contrastModeHelper.colorFor(ContrastModeColor.Foreground2)))
            field.editText?.
                setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
            field.editText?.
                setBackgroundColor(contrastModeHelper.colorFor(ContrastModeColor.Background3))
        }
    }

    /**
     * Every hint is a translation key resolved at runtime, so changing the displayed wording means
     * changing the translation, not this code.
     */
    private fun setFormHints(trHelper: TrHelper) {
        titleTextInput.hint = trHelper.translate("newmeeting_nav.title_placeholder")
        participantsContainerView.hint = trHelper.translate("newmeeting_nav.participants_placeholder")
        locationTextInput.hint = trHelper.translate("newmeeting_nav.location_placeholder")
        dateTextInput.hint = trHelper.translate("newmeeting_nav.date")
        durationTextInput.hint = trHelper.translate("newmeeting_nav.duration")
        notesTextInput.hint = trHelper.translate("newmeeting_nav.notes_placeholder")
    }

    private fun setFormTexts(trHelper: TrHelper) {
        createButton.text = trHelper.translate("newmeeting_nav.create_meeting")
        deleteMeeting.text = trHelper.translate("newmeeting_nav.delete")
    }

    private fun setAutoCompleteFieldMinNumOfCharToType() {
        // With a threshold of 1, suggestions drop down after the first typed character.
        participantsAutoComplete.threshold = 1
    }

    /**
     * Builds the row, wires its remove icon, then inserts it and clears the autocomplete text so
     * the next name can be typed.
     */
    fun addRecipientRowView(recipient: Recipient) {
        val view: ViewGroup = createRecipientRowView(recipient)
        addRecipientRowViewListeners(view)
        updateAutocompleteField(view)
    }

    fun createRecipientRowView(recipient: Recipient): ViewGroup {
        val inflater = LayoutInflater.from(context)
        // Inflated against participantsContainerView only for layout parameters, without
        // attaching; updateAutocompleteField adds it to participantsContainerList.
        val viewGroup = inflater.inflate(R.layout.selected_participant_row, participantsContainerView, false) as ViewGroup

        val textView = viewGroup.findViewById<View>(R.id.text) as TextView
        textView.text = recipient.getToken()
        // The tag carries the recipient so the remove listener can find it without other state.
        viewGroup.tag = recipient

        return viewGroup
    }

    fun addRecipientRowViewListeners(recipientRowView: ViewGroup) {
        val removeIcon = recipientRowView.findViewById<View>(R.id.icon)
        // Removing undoes a selection: the recipient leaves the presenter's list, goes back into
        // the adapter so it can be suggested again, and its row is removed. The presenter's
        // recipients list must be non-null here.
        removeIcon.setOnClickListener {
            val recipient = recipientRowView.tag as Recipient
            presenter.recipients!!.remove(recipient)
            presenter.recipientAdapter.add(recipient)
            participantsContainerList.removeView(recipientRowView)
        }
    }

    fun updateAutocompleteField(newRecipientRowView: ViewGroup?) {
        // Index 0 puts the newest participant at the top of the list.
        participantsContainerList.addView(newRecipientRowView, 0)
        participantsAutoComplete.setText("")
    }

    override fun addParamsToNavigationAction(actionKey: String, params: MutableMap<String, Any>) {
        super.addParamsToNavigationAction(actionKey, params)
        // Only the "edit_meeting" action gets the presenter's edit parameters on top of the base
        // ones; any other key keeps the base parameters unchanged.
        if ("edit_meeting" == actionKey) {
            params.putAll(presenter.getEditParams())
        }
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached in onStart, after the presenter exists, so their callbacks can
        // use it. They stay attached until the view is destroyed.
        if (!listenersAttached) {
            listenersAttached = true
            initListeners()
        }
    }

    /**
     * Text changes go straight to the presenter; the participants field uses a DelayedTextWatcher
     * with SEARCH_DELAY_MILLIS, so a search is meant to start only after typing pauses for one
     * second.
     */
    private fun initListeners() {
        titleTextInput.editText?.afterTextChanged { presenter.setTitle(it) }
        locationTextInput.editText?.afterTextChanged { presenter.setLocation(it) }
        notesTextInput.editText?.afterTextChanged { presenter.notes = it }
        participantsContainerView.editText?.addTextChangedListener(
            DelayedTextWatcher(SEARCH_DELAY_MILLIS) {
                presenter.run {
                    // Searches only when the nav document asks for on-demand search and the text
                    // is non-empty; the previous search job is cancelled first so an older query's
                    // job is not left running.
                    if (navDoc.isSearchOnDemand() && !TextUtils.isEmpty(it)) {
                        lastSearchQuery = null
                        searchJob?.cancel(null)

                        val last = lastSearchQuery
                        val searchQueryChanged = !(
                            last != null &&
                                it.contains(last, ignoreCase = false) )
                        if (searchQueryChanged) {
                            lastSearchQuery = null
                            // Launched in the view lifecycle scope, so the search job is tied to
                            // the view's lifetime; the presenter's navFragment must be set.
                            searchJob = LifecycleScopes
                                .of(navFragment!!.viewLifecycleOwner)
                                .launch(
                                    NewMeetingPresenter.SearchParticipantsBlock(it, this, null)
                                )
                        }
                    }
                }
            })
        // The clicked adapter item is a Recipient; the presenter takes it from here.
        participantsAutoComplete.setOnItemClickListener { parent, _, position, _ ->
            presenter.addRecipient(parent?.getItemAtPosition(position) as Recipient)
        }
        // Deleting goes through a confirmation dialog rather than acting on the tap.
        deleteMeeting.onClick { showDeleteAlertDialog() }
        createButton.onClick { presenter.createMeeting() }
        selectDateButton.onClick { presenter.showDatePicker() }
        selectDurationButton.onClick { presenter.showDurationDialog() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so the next view created for this fragment attaches its listeners again in
        // onStart.
        listenersAttached = false

        titleTextInput.editText?.addTextChangedListener(null)
        locationTextInput.editText?.addTextChangedListener(null)
        notesTextInput.editText?.addTextChangedListener(null)
        participantsContainerView.editText?.addTextChangedListener(null)
        participantsAutoComplete.setOnItemClickListener(null)
        deleteMeeting.setOnClickListener(null)
        createButton.setOnClickListener(null)
        selectDateButton.setOnClickListener(null)
        selectDurationButton.setOnClickListener(null)
    }

    /**
     * A null duration is stored as 0 minutes; updateCreateButton then re-evaluates the create
     * button with the new value.
     */
    override fun onDurationSelected(duration: Int?, durationText: String) {
        durationTextInput.editText?.setText(trHelper.translate(durationText))
        presenter.run {
            this.durationMinutes = duration ?: 0
            updateCreateButton()
        }
    }

    fun showDurationText(durationText: String?) {
        // The duration text is treated as a translation key, like the one shown in
        // onDurationSelected.
        durationTextInput.editText?.setText(trHelper.translate(durationText))
    }

    override fun onStop() {
        // Hides the keyboard before the fragment stops so it does not stay open over the next
        // screen.
        activity.dismissKeyboard(view)
        super.onStop()
    }

    fun showDateAndTime(timestamp: Long) {
        // Formats in the device's default zone; for example a timestamp at 14:30 local time on a
        // Tuesday the 5th of March prints as "Tue 05 March 14:30", with day and month names from
        // the default locale.
        val formatter = DateTimeFormat.forPattern(DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE)
        val dateTime = DateTime(timestamp, DateTimeZone.forID(TimeZone.getDefault().id))
        val formattedText = formatter.print(dateTime)
        dateTextInput.editText?.setText(formattedText)
    }

    fun showDurationDialog(durationsAdapter: ArrayAdapter<RenderedTemplate>) {
        // This fragment is the dialog's listener, so a selection comes back through
        // onDurationSelected; the child fragment manager ties the dialog to this fragment.
        DurationSelectDialog().also {
            it.setDurationSelectDialogListener(this@NewMeetingNavUi)
            it.setDurationsAdapter(durationsAdapter)
        }.show(childFragmentManager, "duration_picker")
    }

    fun showDatePickerDialog() {
        // DateValidatorPointForward allows only dates on or after the point taken from
        // UtcCalendars.today(), so earlier days cannot be picked.
        val calendarConstraints = CalendarConstraints
            .Builder()
            .setStart(DateTime.now().millis)
            .setValidator(DateValidatorPointForward.from(UtcCalendars.today().timeInMillis))
            .build()

        val builder = MaterialDatePicker.Builder.datePicker()
        builder.setCalendarConstraints(calendarConstraints)
        builder.build()
            .also { picker ->
                picker.addOnPositiveButtonClickListener { selectedDateMillis ->
                    DateTime(selectedDateMillis, DateTimeZone.UTC).run {
                        // Only the calendar day comes from the picker; the presenter receives it
                        // together with the current time.
                        presenter.pickTime(
                            DateTime.now(),
                            this.year,
                            monthOfYear,
                            dayOfMonth
                        )
                    }
                }
                picker.show(childFragmentManager, picker.toString())
            }
    }

    fun showTimePickerDialog(hour: Int, minute: Int, is24HourView: Boolean) {
        // TimePickerDialog reports the hour as 0 to 23 whatever is24HourView is, so setTime always
        // gets a 24-hour value.
        TimePickerDialog(requireContext(), { _, timePickerHourOfDay, timePickerMinutesOfHour ->
            presenter.setTime(timePickerHourOfDay, timePickerMinutesOfHour)
        }, hour, minute, is24HourView).apply {
            show()
        }
    }

    fun showNoInternetConnectionDialog() {
        // Requires the activity's fragment manager to be present, or the !! throws.
        NoInternetDialog().show(activityFragmentManager!!, "no_internet_dialog")
    }

    fun showDeleteAlertDialog() {
        // Dismiss closes with no action. Confirm sets the nav document's action button params to
        // the current meeting's id, then runs its app script, with DeleteCallback receiving the
        // result. A meeting must be loaded, or meeting!! throws.
        DialogBuilder(requireContext())
            .setMessage(trHelper.translate("newmeeting_nav.delete_alert.message"))
            .setNegativeButton(trHelper.translate("general.dismiss"), null)
            .setPositiveButton(trHelper.translate("newmeeting_nav.delete_button")) { _, _ ->
                presenter.run {
                    navDoc.getActions().getActionButton().also {
                        it.params = hashMapOf("id" to meeting!!.getMeetingId())
                        ServiceLocator.appScriptsExecutor().executeAppScript(it, NewMeetingPresenter.DeleteCallback(this))
                    }
                }
            }
            .create()
            .show()
    }

    fun showToastMessage(message: String?) {
        // Uses the application context, so the toast does not depend on the fragment still being
        // attached.
        App.context.run {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun enableCreateMeetingButton(buttonBackgroundColor: Int) {
        createButton.isEnabled = true
    }

    fun disableCreateMeetingButton() {
        createButton.isEnabled = false
    }

    fun showCreateButton() {
        createButton.visibility = View.VISIBLE
    }

    fun hideCreateButton() {
        createButton.visibility = View.GONE
    }

    fun showCreateProgressBar() {
        createProgressBar.visibility = View.VISIBLE
    }

    fun hideCreateProgressBar() {
        createProgressBar.visibility = View.GONE
    }

    fun showDeleteButton() {
        deleteMeeting.visibility = View.VISIBLE
    }

    fun hideDeleteButton() {
        deleteMeeting.visibility = View.GONE
    }

    fun showDropDown() {
        participantsAutoComplete.showDropDown()
    }

    fun showTitleText(titleText: String?) {
        titleTextInput.editText?.setText(titleText)
    }

    fun showLocationText(locationText: String?) {
        locationTextInput.editText?.setText(locationText)
    }

    fun showNotesText(notesText: String?) {
        notesTextInput.editText?.setText(notesText)
    }

    fun showLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.VISIBLE
    }

    fun hideLoadingParticipantsProgressBar() {
        participantsSearchProgress.visibility = View.GONE
    }

    companion object {
        /**
         * 1000 ms debounce for the participants search field.
         */
        private val SEARCH_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)
        /**
         * Joda-Time pattern: short weekday, two-digit day, full month name, then 24-hour hour and
         * minute.
         */
        const val DAYINWEEK_DAYINMONTH_MONTH_HOUR_MINUTE = "EEE dd MMMM HH:mm"
    }

    /**
     * Holds the mustache templates rendered against the original values and translated;
     * shown by its rendered title.
     */
    class RenderedTemplate private constructor(
        private val originalValues: Map<String, Any>,
        private val mustacheTemplates: Map<String, Any>,
        val rendered: MutableMap<String, Any>
    ) {
        /**
         * Starts with an empty map that the init block fills, so callers never pass rendered
         * values themselves.
         */
        constructor(original: Map<String, Any>, mustacheTemplates: Map<String, Any>) :
            this(original, mustacheTemplates, HashMap())

        /**
         * For each template key, renders the template against the wrapped values, translates the
         * result and stores it under the same key; for example {"title": "{{n}} min"} with {"n":
         * 30} renders "30 min" before translation. A template value that is not a String fails the
         * cast.
         */
        init {
            val values = RenderValues(originalValues)
            mustacheTemplates.keys.forEach {
                val renderTokenTemplate = execute(mustacheTemplates[it] as String?, values)
                rendered[it] =
                    ServiceLocator.translator().translate(renderTokenTemplate)
            }
        }

        /**
         * The adapter shows this text: the rendered "title", or an empty string when it is missing
         * or not a String.
         */
        override fun toString(): String = rendered["title"] as? String ?: ""

        /** The values the templates were rendered against. */
        val values: Map<String, Any> get() = originalValues

        /**
         * Two instances are equal only when all three maps are equal; hashCode combines the same
         * three maps, keeping the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RenderedTemplate) {
                return false
            }
            return originalValues == other.originalValues &&
                mustacheTemplates == other.mustacheTemplates && rendered == other.rendered
        }

        override fun hashCode(): Int {
            var result = originalValues.hashCode()
            result = 31 * result + mustacheTemplates.hashCode()
            result = 31 * result + rendered.hashCode()
            return result
        }
    }

    /**
     * Reload triggers are ignored on this screen.
     */
    override fun onReloadTriggered() = Unit
}
