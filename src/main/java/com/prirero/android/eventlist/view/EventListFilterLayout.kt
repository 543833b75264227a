/*
 * Builds a horizontal row of themed text tabs, one per FilterType, and reports which one the user
 * picks. Each tab carries its FilterType as its view tag; a shared click listener reads the tag,
 * stores it in selectedFilter, re-marks every tab's selected state and then notifies the
 * FilterListener. Colors come from the loaded EventTheme through state lists, so a tab's look
 * follows only its selected flag. The nested DialogTouchListener separately turns touches outside
 * a dialog's content area into events that Dialog.onTouchEvent treats as outside touches.
 */
package com.prirero.android.eventlist.view

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import android.widget.TextView

import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme

import androidx.core.view.ViewCompat as ViewLayoutHelper
import common.colorOf
import o.ServiceLocator

class EventListFilterLayout : LinearLayout {

    enum class FilterType {
        ALL, TESTING, ONGOING, FUTURE, PAST
    }

    interface FilterListener {
        fun onFilterSelected(type: FilterType?)
    }

    private var tabClickListener: TabClickListener

    /**
     * The FilterType is read back from the tab's tag set in addFilterTab. Clicking the tab that is
     * already selected returns early, so the listener is only told about real changes.
     */
    private inner class TabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val newSelection: FilterType = v.tag as FilterType
            if (selectedFilter == newSelection) {
                return
            }
            selectedFilter = newSelection
            updateSelection()
            filterListener?.onFilterSelected(selectedFilter)
        }
    }

    private var filterListener : FilterListener? = null

    fun setListener(listener: FilterListener?) {
        filterListener = listener
    }

    private var tabs: ArrayList<TextView>? = null
    private var selectedFilter: FilterType? = null

    constructor(context: Context) : super(context) {
        tabClickListener = TabClickListener()
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tabClickListener = TabClickListener()
        setup()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        tabClickListener = TabClickListener()
        setup()
    }

    /**
     * The selected state maps to the theme's button title color, with white passed as the
     * fallback. Every other state maps to black. The empty state array matches any state, so it
     * must stay after the selected entry.
     */
    private fun selectedTextColor(theme: EventTheme): ColorStateList {
        val color = theme.getNav("activation_screens").path("button").path("title").path("font_color").asText()
        val selected = ThemeHelper.sharedInstance().parseColorOr(color, Color.WHITE)

        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf())
        val colors = intArrayOf(
            selected,
            context.colorOf(R.color.black)
        )

        return ColorStateList(states, colors)
    }

    /**
     * Selected tabs get the filter button drawable tinted with the theme's button background
     * color, falling back to colorPrimary. All other states get the platform's
     * selectableItemBackground. The WILD_CARD entry is added last because a StateListDrawable uses
     * the first state that matches.
     */
    private fun selectedBackgroundDrawable(theme: EventTheme): Drawable {
        val drawableRes = R.drawable.background_event_list_filter_button_selected
        val selectedColor = ThemeHelper.sharedInstance().parseColorOr(theme.getNav("activation_screens").path("button").path("background_color").asText(), context.colorOf(R.color.colorPrimary))

        val stateList = StateListDrawable()
        stateList.addState(intArrayOf(android.R.attr.state_selected), context.resources.getDrawable(drawableRes).apply {
            // SRC_ATOP paints the theme color only over the drawable's opaque pixels, so the
            // drawable's shape is kept.
            setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP)
        })
        val defaultStateDrawable: Drawable?
        val typedArr = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
        defaultStateDrawable = typedArr.getDrawable(0)
        // The typed array is recycled only after the drawable has been read from it.
        typedArr.recycle()
        stateList.addState(StateSet.WILD_CARD, defaultStateDrawable)

        // Leaving a state fades out over 200 ms.
        stateList.setExitFadeDuration(200)

        return stateList
    }

    private fun setup() {
        tabClickListener = TabClickListener()

        val theme = ThemeHelper.sharedInstance().themeOrLoad()
        addFilterTabs(theme)

        // The TESTING tab is still created and kept in tabs, but GONE hides it and it takes no
        // space in the row.
        val testTab = findViewWithTag<View?>(FilterType.TESTING)
        testTab?.visibility = GONE

        updateSelection()
        gravity = Gravity.CENTER_VERTICAL
        val s = 16
        val scale = Resources.getSystem().displayMetrics.density
        // The 16 dp is converted with the system display density. For example, at density 2.0 it
        // becomes 32 px of left padding.
        val dpAsPixels = (s.toFloat() * scale).toInt()

        this.setPadding(dpAsPixels, 0, 0, 0)

        // The initial ALL selection is set directly, not through the click listener, so no
        // FilterListener is called for it.
        selectedFilter = FilterType.ALL
        updateSelection()
    }

    private fun addFilterTabs(theme: EventTheme) {
        // The tabs are added in call order, which is their left-to-right order in the row. The
        // list must exist before addFilterTab runs, because that method adds to it with !!.
        tabs = arrayListOf()

        addFilterTab(FilterType.ALL, "eventslist.filters.all", theme)
        addFilterTab(FilterType.TESTING, "eventslist.filters.testing", theme)
        addFilterTab(FilterType.ONGOING, "eventslist.filters.ongoing", theme)
        addFilterTab(FilterType.FUTURE, "eventslist.filters.future", theme)
        addFilterTab(FilterType.PAST, "eventslist.filters.past", theme)
    }

    private fun addFilterTab(type: FilterType, key: String, theme: EventTheme) {
        val tab = TextView(context)
        tab.isAllCaps = false

        val translated: CharSequence? = ServiceLocator.translator().translate(key)
        tab.text = translated
        // The translated label is also used as the accessibility description.
        tab.contentDescription = translated
        tab.tag = type
        tab.setOnClickListener(tabClickListener)
        tab.setTextColor(selectedTextColor(theme))
        tab.background = selectedBackgroundDrawable(theme)
        tab.elevation = 0f
        ViewLayoutHelper.setTranslationZ(tab, 0f)
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The 10 dp gap to the right of each tab uses the system density. At density 3.0 that is
        // 30 px.
        params.rightMargin = (10 * Resources.getSystem().displayMetrics.density).toInt()

        tab.layoutParams = params
        addView(tab)
        tabs!!.add(tab)
    }

    /**
     * A tab is marked selected only when its tag equals selectedFilter. While selectedFilter is
     * null, no tab is selected. tabs must already have been filled by addFilterTabs.
     */
    private fun updateSelection() {
        tabs!!.forEach {tab->
            tab.isSelected = tab.tag == selectedFilter
        }
    }

    class DialogTouchListener: View.OnTouchListener {
        private constructor()

        /**
         * The bounds' left and top become offsets that shift the content view's position into the
         * coordinate space of the touch events.
         */
        constructor(dialog: Dialog, windowDecorViewBounds: Rect) {
            this.dialog = dialog
            this.offsetX = windowDecorViewBounds.left
            this.offsetY = windowDecorViewBounds.top
            this.slop = ViewConfiguration.get(dialog.context).scaledWindowTouchSlop
        }

        private lateinit var dialog: Dialog
        private var offsetX: Int = 0
        private var offsetY: Int = 0
        private var slop: Int = 0

        /**
         * Touches inside the content area return false and are left to normal handling. An outside
         * touch is copied, so the original event is not changed. ACTION_UP becomes ACTION_OUTSIDE
         * and the copy is passed to the dialog. The result is whatever the dialog's onTouchEvent
         * returns.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (isOutOfBounds(v, event)) {
                val modifiedEvent: MotionEvent = MotionEvent.obtain(event)

                if (event.action == MotionEvent.ACTION_UP) {
                    // Intercept ACTION_UP and modify MotionEvent action to ACTION_OUTSIDE
                    modifiedEvent.action = MotionEvent.ACTION_OUTSIDE
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    // Older versions only close on a down event placed beyond the touch slop
                    modifiedEvent.action = MotionEvent.ACTION_DOWN
                    // The point is placed one pixel past the slop on both axes. For example, with
                    // a slop of 16 the event goes to (-17, -17). Before P this also overrides the
                    // ACTION_OUTSIDE set above.
                    val slopX = -slop - 1
                    val slopY = -slop - 1
                    modifiedEvent.setLocation(slopX.toFloat(), slopY.toFloat())
                }

                v.performClick()
                // Handle outside gesture ourselves
                val handled = dialog.onTouchEvent(modifiedEvent)
                // The obtained copy is recycled after the dialog has consumed it.
                modifiedEvent.recycle()
                return handled
            }
            return false
        }

        /**
         * v must contain a view with android.R.id.content. Example: offsets (40, 100) and content
         * at (0, 0) sized 500×800 give the rect (40, 100)–(540, 900), so a touch at (30, 200)
         * counts as outside.
         */
        private fun isOutOfBounds(v: View, event: MotionEvent): Boolean {
            val decorContent = v.findViewById<View>(android.R.id.content)
            val left = offsetX + decorContent.left
            val width = decorContent.width
            val top = offsetY + decorContent.top
            val height = decorContent.height
            return !RectF(left.toFloat(), top.toFloat(), (width + left).toFloat(), (height + top).toFloat())
                .contains(event.x, event.y)
        }
    }
}
