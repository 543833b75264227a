/*
 * Shows agenda filter options passed in through the fragment arguments, lets the user toggle them,
 * and hands the edited categories back to the previous navigation destination. getFiltersData
 * stores each category's copy() result in filterCategories. List-mode categories are then drawn as
 * switches, and Tags-mode categories as chips in a flexbox that collapses once it grows past a
 * height threshold. Every toggle writes straight into its FilterOption and calls
 * showOrHideClearAll, which keeps the clear-all label in step with the selection. Apply and
 * clear-all publish filterCategories through the previous back stack entry's saved state, and
 * analytics events for apply, clear and close are skipped when the active user has doNotTrack set.
 */
package com.prirero.android.fragments.agenda

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.Button
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.roche.mytrialconnect.R
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.agenda.FilterCategory.FilterCategoryMode
import com.prirero.android.fragments.agenda.FilterCategory.FilterOption
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import o.AnalyticsRouter as AnalyticsTracker
import o.ServiceLocator as AppSession
import o.CategoryEventPair
import androidx.core.graphics.ColorUtils as ColorBlender
import androidx.core.content.ContextCompat as ColorResolver
import common.ErrorReporter
import o.FlexboxExpander
import o.TagChip
import o.AgendaEvent as TrackingEvent
import o.ItemCollector
import o.NewListSupplier
import o.ListAddAccumulator
import o.IdentityFinisher
import o.ItemStream
import o.StreamPredicate
import o.StreamFunction
import o.TransformingIterator
import o.FlatMappingIterator
import o.FilteringIterator
import androidx.appcompat.widget.SwitchCompat as setSupportProgress

/**
 * Filter screen that edits the categories in its arguments and returns them through navigation
 * saved state.
 */
class AgendaFiltersFragment : CoreFragment() {

    /**
     * Working list filled by getFiltersData. Toggles mutate its options in place, and
     * updateAgendaFilters sends this same list back, so it is the screen's only record of
     * selection state.
     */
    private var filterCategories: ArrayList<FilterCategory> = ArrayList()
    private lateinit var layout: LinearLayout
    private lateinit var clearAll: TextView
    private lateinit var applyFiltersButton: Button
    /**
     * Each category built replaces this holder. Every tag holder is also kept in
     * filterCategoryHolders, so removeListeners() reaches all of them.
     */
    private var filterCategoryHolder: BaseFilterCategoryViewHolder<*>? = null
    private val filterCategoryHolders = ArrayList<BaseFilterCategoryViewHolder<*>>()
    private val contrastModeHelper = AppSession.contrastModeHelper()
    /**
     * Cached result of the last showOrHideClearAll run; only that method writes it.
     */
    private var isAnyFilterSelected = false

    /**
     * Base for both kinds of category row. The inflated row must provide title, options and
     * headerLayout ids, and VG types the options container as LinearLayout for switches or
     * FlexboxLayout for tags.
     */
    abstract class BaseFilterCategoryViewHolder<VG : ViewGroup>(view: View) {
        val itemView: View = view

        internal val title: TextView = itemView.findViewById(R.id.title)
        internal val optionsLayout: VG = itemView.findViewById(R.id.options)
        val headerLayout = itemView.findViewById<RelativeLayout>(R.id.headerLayout)

        abstract fun addOptions(options: List<FilterOption>)

        abstract fun removeListeners()
    }

    inner class ListFilterCategoryViewHolder(view: View) :
        BaseFilterCategoryViewHolder<LinearLayout>(view) {

        /**
         * The negated attribute in the first state set matches the unchecked state, so the thumb
         * is white when off and the theme primary colour when on.
         */
        private val switchThumbColors = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(Color.WHITE, Themer.getColorPrimary())
        )
        private val switchTrackColors: ColorStateList

        init {
            resources
            // The checked track uses the primary colour with alpha 138 of 255, about 54 percent
            // opacity; the unchecked track uses a fixed opaque colour.
            switchTrackColors = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(0xFF9B9B9B.toInt(), ColorBlender.setAlphaComponent(Themer.getColorPrimary(), 138))
            )
        }

        /**
         * Adds one switch per option. The fragment's layout is used only as the inflation parent
         * for layout params, with attachToRoot false, so each switch is added to optionsLayout
         * explicitly.
         */
        override fun addOptions(options: List<FilterOption>) {
            val inflater = LayoutInflater.from(requireContext())
            options.forEach { option ->
                val checkBox = inflater.inflate(R.layout.row_agenda_filter_switch, layout, false) as setSupportProgress
                checkBox.thumbTintList = switchThumbColors
                checkBox.trackTintList = switchTrackColors
                checkBox.text = option.label
                // Outside the default contrast mode the text takes the Foreground1 colour, with
                // white passed as the fallback.
                if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                    checkBox.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1, Color.WHITE))
                }

                checkBox.contentDescription = option.label
                checkBox.isChecked = option.isSelected
                // Writes the new state into the shared FilterOption, so when clearAll() unchecks a
                // switch, this listener also clears the option and re-evaluates the clear-all
                // label.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    buttonView.isChecked = isChecked
                    option.isSelected = isChecked
                    showOrHideClearAll()
                }

                optionsLayout.addView(checkBox)
            }
        }

        /**
         * Switch rows register no layout listener, so there is nothing to detach.
         */
        override fun removeListeners() {
        }
    }

    inner class TagsFilterCategoryViewHolder(view: View) :
        BaseFilterCategoryViewHolder<FlexboxLayout>(view) {
        private val VIEW_HEIGHT_THRESHOLD_DP = 75
        /**
         * Threshold in pixels, using the system display density. At density 2.0 the 75 dp
         * threshold becomes 150 px.
         */
        private var heightThresholdInPixel: Int = (VIEW_HEIGHT_THRESHOLD_DP * Resources.getSystem().displayMetrics.density).toInt()
        private lateinit var showMoreLabel: TextView
        private var onGlobalLayoutListener: OnGlobalLayoutListener? = null
        /**
         * Full height of the tag area, recorded just before collapsing and passed on when
         * expanding.
         */
        private var heightExpandedInPixel = 0
        /**
         * Set once show-all is tapped. From then on, layout passes never collapse the area again.
         */
        private var shouldExpand = false

        /**
         * Runs at construction, so the layout listener is registered before addOptions adds any
         * chips.
         */
        init {
            initViews(view)
            initListeners()
        }

        private fun initViews(view: View) {
            showMoreLabel = view.findViewById<TextView>(R.id.showMoreTextView)
                .apply {
                    text = AppSession.translator().translate(I18N_FILTER_SHOW_ALL)
                    setTextColor(Themer.getColorPrimary())
                }
        }

        private fun initListeners() {
            // Called on every layout pass of the view tree; collapseTagViewEventually decides
            // whether anything changes.
            onGlobalLayoutListener = OnGlobalLayoutListener {
                collapseTagViewEventually()
            }.apply {
                optionsLayout
                    .viewTreeObserver
                    .addOnGlobalLayoutListener(this)
            }

            // Expands to the height recorded at collapse time, for example 400 px, and hides the
            // label. The label does not come back because shouldExpand stays true.
            showMoreLabel.setOnClickListener {
                shouldExpand = true
                FlexboxExpander.expand(optionsLayout, heightExpandedInPixel)
                hideExpandLabel()
            }
        }

        private fun showExpandLabel() {
            showMoreLabel.visibility = View.VISIBLE
        }

        private fun hideExpandLabel() {
            showMoreLabel.visibility = View.GONE
        }

        /**
         * Nulls the field before removing the listener, so a second call finds null and does
         * nothing.
         */
        override fun removeListeners() {
            onGlobalLayoutListener?.let {
                onGlobalLayoutListener = null
                optionsLayout
                    .viewTreeObserver
                    .removeOnGlobalLayoutListener(it)
            }
        }

        /**
         * Acts only while the area is taller than the threshold. Example at density 2.0: a 400 px
         * area exceeds 150 px, so 400 is stored, the label is shown and the height is set to 150.
         * The next layout measures 150, which is not greater, so this block does not run again.
         */
        private fun collapseTagViewEventually() {
            if (optionsLayout.height > heightThresholdInPixel && !shouldExpand) {
                heightExpandedInPixel = optionsLayout.height
                showExpandLabel()
                updateTagViewContainerHeight(heightThresholdInPixel)
            }
        }

        private fun updateTagViewContainerHeight(heightInPixel: Int) {
            // The new params replace the container's existing ones, so the margins are set again
            // here: 16 dp left and right, 4 dp top and 0 bottom, which is 32, 8, 32 and 0 px at
            // density 2.0.
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPixel)
            layoutParams.setMargins(
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                (4 * Resources.getSystem().displayMetrics.density).toInt(),
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                (0 * Resources.getSystem().displayMetrics.density).toInt()
            )

            optionsLayout.layoutParams = layoutParams
        }

        override fun addOptions(options: List<FilterOption>) {
            // A 6 dp gap converted with the context's metrics, for example 12 px at density 2.0.
            // It is applied as right and bottom margin only, which spaces chips both along a line
            // and between lines.
            val tagSpacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6f,
                requireContext().resources.displayMetrics
            ).toInt()

            val defaultTagTextColor = ColorResolver.getColor(requireContext(), R.color.filter_tag_text)
            // The default appearance keeps the resource colour. Otherwise Foreground1 is used,
            // with that resource colour passed as the fallback.
            val tagTextColor = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) defaultTagTextColor
            else contrastModeHelper.colorFor(ContrastModeColor.Foreground1, defaultTagTextColor)

            options.forEach { option ->
                val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(0, 0, tagSpacing, tagSpacing)
                }

                ThemeHelper.sharedInstance().also { helper ->
                    TagChip(requireContext()).apply {
                        layoutParams = lp
                        text = option.label
                        setDefaultTextColor(tagTextColor)
                        // The selected text and background colours come from the option's own
                        // colour strings, with defaultTagTextColor and the primary colour passed
                        // to parseColorOr as fallbacks.
                        setSelectedTextColor(helper.parseColorOr(option.fontColor, defaultTagTextColor))
                        setColor(helper.parseColorOr(option.backgroundColor, Themer.getColorPrimary()))
                        // Draws the initial state from the stored selection before the chip is
                        // added.
                        applyState(option.isSelected, null)
                    }.also { tag ->
                        tag.setOnClickListener {
                            // Toggles the model first and then redraws the chip from it, so after
                            // a tap the chip and its option agree.
                            option.isSelected = !option.isSelected
                            tag.applyState(option.isSelected, null)
                            showOrHideClearAll()
                        }

                        optionsLayout.addView(tag)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before onCreateView runs.
        hasToolbar = true
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflateFragmentView(inflater, parent, R.layout.agenda_filters) as ViewGroup
        layout = rootView.findViewById(R.id.filtersList)
        // Order matters here. clearAll and applyFiltersButton must be bound before initListeners
        // attaches clicks, and showOrHideClearAll needs both the clearAll view and the filled
        // filterCategories.
        initViews(rootView)
        initListeners()
        initFilters()
        showOrHideClearAll()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(AppSession.translator().translate(I18N_FILTER_TITLE))
        // Uses requireView(), so it must run after onCreateView has returned the root.
        styleUIForContrastMode()
    }

    private fun initViews(view: View) {
        clearAll = view.findViewById(R.id.agenda_filters_clear_all)
        clearAll.text = AppSession.translator().translate(I18N_FILTER_CLEAR_ALL)

        applyFiltersButton = view.findViewById(R.id.agenda_filters_apply)
        applyFiltersButton.text = AppSession.translator().translate(I18N_FILTER_APPLY)
        applyFiltersButton.backgroundTintList = ColorStateList.valueOf(Themer.getColorPrimary())
    }

    private fun initListeners() {
        // Resets every selection and publishes the emptied list without leaving the screen, then
        // hides the label directly.
        clearAll.setOnClickListener {
            clearAll()
            updateAgendaFilters()
            hideClearAllButton()
            trackClearFilters()
        }

        // Publishes the selection before popping the back stack, so the value is already in the
        // previous entry's saved state when navigation returns there.
        applyFiltersButton.setOnClickListener {
            updateAgendaFilters()
            closeFragment()
            trackApplyFilters()
        }
    }

    private fun trackApplyFilters() {
        // Tracks only when a list id argument is present. The Serializable lookup only checks for
        // presence; the id itself is read below as a String, defaulting to empty.
        arguments?.getSerializable(FILTERS_LIST_ID_ARG)?.let {
            val mapper = ObjectMapper()
            val writer: ObjectWriter = mapper.writer().withDefaultPrettyPrinter()
            try {
                // Builds a lazy chain: categories are flattened into their options, the selected
                // ones are kept, and each is mapped to a (label, value) pair. Every step reuses
                // the previous stream's closeHandlers, and nothing is evaluated until the loop
                // below pulls from pairStream.iterator.
                val categoryStream = ItemStream.of(filterCategories)
                val toOptions = StreamFunction { category: FilterCategory ->
                    ItemStream.of(category.options)
                }
                val optionStream = ItemStream(
                    categoryStream.closeHandlers,
                    FlatMappingIterator(categoryStream.iterator, toOptions)
                )
                val isSelected = StreamPredicate { option: FilterOption -> option.isSelected }
                val selectedStream = ItemStream(
                    optionStream.closeHandlers,
                    FilteringIterator(optionStream.iterator, isSelected)
                )
                val toPair = StreamFunction { option: FilterOption -> CategoryEventPair(option.label, option.value) }
                val pairStream = ItemStream(
                    selectedStream.closeHandlers,
                    TransformingIterator(selectedStream.iterator, toPair)
                )

                // Collects the selected (label, value) pairs into a list
                val collector = ItemCollector.of(NewListSupplier(), ListAddAccumulator())
                // Drains the pairs into the container. If A and C are selected out of options A, B
                // and C, the list holds two pairs, in category order and then option order.
                val container = collector.supplier().get()
                while (pairStream.iterator.hasNext()) {
                    collector.accumulator().accept(container, pairStream.iterator.next())
                }
                val finisher = collector.finisher()
                // A null finisher falls back to IdentityFinisher, so the container itself becomes
                // the result that is cast to List below.
                val selectedFilterList = if (finisher != null) finisher.apply(container) else IdentityFinisher().apply(container)
                // Pretty-printed JSON of the pairs becomes the event payload. A serialisation
                // failure is caught below and reported, and no event is sent.
                val selectedFilterItemsJson = writer.writeValueAsString(selectedFilterList as List<*>)

                val tracker = AnalyticsTracker.getInstance()
                // true plus a payload marks the apply event, as opposed to false with null for
                // close and the single-argument form for clear.
                val event = TrackingEvent(
                    arguments!!.getString(FILTERS_LIST_ID_ARG, ""),
                    true,
                    selectedFilterItemsJson
                )
                if (AnalyticsTracker.isValid(event)) {
                    // activeEvent is lateinit and may not be set yet
                    val activeEvent: PrireRoEvent? = try {
                        // A missing active event counts as doNotTrack false, so the event is still
                        // sent.
                        AppSession.eventSession().activeEvent
                    } catch (e: UninitializedPropertyAccessException) {
                        null
                    }
                    val doNotTrack = activeEvent?.user?.doNotTrack ?: false
                    if (!doNotTrack) {
                        tracker.track(event)
                    }
                }
            } catch (e: JsonProcessingException) {
                ErrorReporter.report(e)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Skips stops caused by configuration changes such as rotation. Every other stop reports a
        // close, including the app moving to the background.
        if (activity != null && !requireActivity().isChangingConfigurations) {
            trackCloseFilters()
        }
    }

    private fun trackCloseFilters() {
        arguments?.getSerializable(FILTERS_LIST_ID_ARG)?.let {
            val tracker = AnalyticsTracker.getInstance()
            // false with no payload marks the close event.
            val event = TrackingEvent(
                arguments!!.getString(FILTERS_LIST_ID_ARG, ""),
                false,
                null
            )
            if (AnalyticsTracker.isValid(event)) {
                // activeEvent is lateinit and may not be set yet
                val activeEvent: PrireRoEvent? = try {
                    AppSession.eventSession().activeEvent
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                val doNotTrack = activeEvent?.user?.doNotTrack ?: false
                if (!doNotTrack) {
                    tracker.track(event)
                }
            }
        }
    }

    private fun clearAll() {
        // Clears the model first, then the views. Unchecking a switch fires its listener, which
        // writes false again and recomputes the label. Views that are not Checkable only get
        // isSelected reset.
        if (filterCategories.isNotEmpty()) {
            for (filterCategory in filterCategories) {
                if (filterCategory.options?.isNotEmpty() == true) {
                    for (filterOption in filterCategory.options) {
                        filterOption.isSelected = false
                    }
                }
            }

            // Walks every row in layout. Separator rows have no options child, so the null check
            // skips them.
            for (index in 0 until layout.childCount) {
                val filterView = layout.getChildAt(index)
                val checkableContainer: ViewGroup? = filterView.findViewById(R.id.options)

                if (checkableContainer != null) {
                    for (childIndex in 0 until checkableContainer.childCount) {
                        val childView = checkableContainer.getChildAt(childIndex)
                        if (childView is Checkable) {
                            childView.isChecked = false
                        } else {
                            childView.isSelected = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from scratch: the data, then the list categories, one separator, then each
     * tag category followed by its own separator.
     */
    private fun initFilters() {
        getFiltersData()
        layout.removeAllViews()
        addListModeFilters()
        addHorizontalLine()
        addTagsModeFilters()
    }

    private fun getFiltersData() {
        // When the argument is absent or null, filterCategories is left unchanged; otherwise each
        // incoming category's copy() is appended.
        arguments?.getSerializable(FILTERS_CATEGORY_ARG)?.let { rawFilterCategories ->
            val filterCats = rawFilterCategories as ArrayList<FilterCategory>?
            filterCats?.forEach { filterCategories.add(it.copy()) }
        }
    }

    private fun addListModeFilters() {
        val inflater = LayoutInflater.from(requireContext())
        val categoryStream = ItemStream.of(filterCategories)
        // Keeps only List-mode categories. toList materialises them before any row is inflated.
        val isListMode = StreamPredicate { category: FilterCategory -> category.mode == FilterCategoryMode.List }
        ItemStream(categoryStream.closeHandlers, FilteringIterator(categoryStream.iterator, isListMode))
            .toList()
            .forEach {
                // Categories whose options are null or empty get no row.
                if (!it.options.isNullOrEmpty()) {
                    // List rows hide their header, so no category title is shown for them.
                    filterCategoryHolder = ListFilterCategoryViewHolder(inflater.inflate(R.layout.row_agenda_filter_category_list, layout, false)).apply {
                        headerLayout.visibility = View.GONE
                        addOptions(it.options)
                        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                            title.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1, Color.WHITE))
                        }
                        layout.addView(itemView)
                    }
                }
            }
    }

    private fun addTagsModeFilters() {
        val inflater = LayoutInflater.from(requireContext())
        val categoryStream = ItemStream.of(filterCategories)
        // Same selection as for list mode, but for Tags-mode categories.
        val isTagsMode = StreamPredicate { category: FilterCategory -> category.mode == FilterCategoryMode.Tags }
        ItemStream(categoryStream.closeHandlers, FilteringIterator(categoryStream.iterator, isTagsMode))
            .toList()
            .forEach {
                if (!it.options.isNullOrEmpty()) {
                    // Tag rows show their header with the category label.
                    filterCategoryHolder = TagsFilterCategoryViewHolder(inflater.inflate(R.layout.row_agenda_filter_category_tags, layout, false)).apply {
                        filterCategoryHolders.add(this)
                        headerLayout.visibility = View.VISIBLE
                        title.text = it.label
                        addOptions(it.options)
                        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                            title.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1, Color.WHITE))
                        }
                        layout.addView(itemView)
                        // Adds a separator after every tag category, including the last.
                        addHorizontalLine()
                    }
                }
            }
    }

    private fun addHorizontalLine() {
        layout.addView(LayoutInflater.from(requireContext()).inflate(R.layout.horizontal_line, layout, false))
    }

    override fun onDestroyView() {
        // Detaches the layout listeners while the views are still attached.
        removeListeners()
        super.onDestroyView()
    }

    /**
     * Calls removeListeners again. If onDestroyView already ran, the holders are cleared and this
     * call finds nothing left to detach.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeListeners()
    }

    /**
     * Detaches the last-built holder and then every tracked tag holder. When the last holder is a
     * tag holder it appears in both, and its own null check makes the second detach do nothing.
     */
    private fun removeListeners() {
        filterCategoryHolder?.run {
            removeListeners()
        }
        filterCategoryHolder = null
        filterCategoryHolders.forEach { it.removeListeners() }
        filterCategoryHolders.clear()
    }

    private fun styleUIForContrastMode() {
        // The default appearance keeps the layout's own background.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        val scrollView = requireView().findViewById<View>(R.id.agendaFiltersSV)
        Themer.applyBackground(scrollView, NullNode.getInstance(), ContrastModeColor.Background3)
    }

    private fun updateAgendaFilters() {
        // Stores the live filterCategories in the previous back stack entry's saved state under
        // FILTERS_CATEGORY_ARG. When there is no previous entry, nothing is written.
        NavHostFragment.findNavController(this)
            .previousBackStackEntry
            ?.savedStateHandle
            ?.set(FILTERS_CATEGORY_ARG, filterCategories)
    }

    private fun trackClearFilters() {
        arguments?.getSerializable(FILTERS_LIST_ID_ARG)?.let {
            val tracker = AnalyticsTracker.getInstance()
            // Clear events carry only the list id.
            val event = TrackingEvent(arguments!!.getString(FILTERS_LIST_ID_ARG, ""))
            if (AnalyticsTracker.isValid(event)) {
                // activeEvent is lateinit and may not be set yet
                val activeEvent: PrireRoEvent? = try {
                    AppSession.eventSession().activeEvent
                } catch (e: UninitializedPropertyAccessException) {
                    null
                }
                val doNotTrack = activeEvent?.user?.doNotTrack ?: false
                if (!doNotTrack) {
                    tracker.track(event)
                }
            }
        }
    }

    private fun showOrHideClearAll() {
        // Same flatten-and-filter chain as in trackApplyFilters, but with no mapping or
        // collecting.
        val categoryStream = ItemStream.of(filterCategories)
        val toOptions = StreamFunction { category: FilterCategory ->
            ItemStream.of(category.options)
        }
        val optionStream = ItemStream(
            categoryStream.closeHandlers,
            FlatMappingIterator(categoryStream.iterator, toOptions)
        )
        val isSelected = StreamPredicate { option: FilterOption -> option.isSelected }

        var anySelected = false
        // Stops at the first selected option. For options A unselected, B selected, C and D, the
        // loop reads only two. With no categories or no options the result stays false.
        while (!anySelected && optionStream.iterator.hasNext()) {
            anySelected = isSelected.test(optionStream.iterator.next())
        }
        isAnyFilterSelected = anySelected

        if (isAnyFilterSelected) {
            showClearAllButton()
        } else {
            hideClearAllButton()
        }
    }

    private fun showClearAllButton() {
        clearAll.visibility = View.VISIBLE
    }

    private fun hideClearAllButton() {
        // INVISIBLE keeps the label's space, so the layout does not shift when the label toggles.
        clearAll.visibility = View.INVISIBLE
    }

    private fun closeFragment() {
        // Pops the back stack without publishing anything; the apply path calls
        // updateAgendaFilters first.
        NavHostFragment.findNavController(this).popBackStack()
    }

    companion object {

        /**
         * Keys passed to the translator for the screen's text.
         */
        private const val I18N_FILTER_TITLE = "agenda_nav.filters.title"
        private const val I18N_FILTER_CLEAR_ALL = "agenda_nav.filters.clear_all"
        private const val I18N_FILTER_APPLY = "agenda_nav.filters.apply_filters"
        private const val I18N_FILTER_SHOW_ALL = "agenda_nav.filters.show_all"

        /**
         * Serves both as the argument key for the incoming categories and as the saved-state key
         * for the returned result.
         */
        const val FILTERS_CATEGORY_ARG = "FiltersCategory"
        /**
         * Its presence in the arguments turns on analytics; its String value becomes the event's
         * list id.
         */
        const val FILTERS_LIST_ID_ARG = "FiltersListId"
    }
}
