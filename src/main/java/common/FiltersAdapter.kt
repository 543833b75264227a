/*
 * Backs an expandable list in which group positions index availableFilters and child positions
 * index a filter's choicesName. Rows are recycled platform layouts, and each child's check state
 * is read from selectedChoices whenever it is drawn. Ids are positions and are not stable, so the
 * list rebinds by position after every data change.
 */
package common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.TextView
import com.prirero.android.models.Filter

/**
 * The filter screen's list: one group per filter (its title), one child per choice, checked when
 * its position is in [selectedChoices] under the filter's position. The screen changes the
 * selection by [choiceMode] and calls notifyDataSetChanged.
 */
class FiltersAdapter(
    context: Context?,
    private val availableFilters: List<Filter>,
    var selectedChoices: HashMap<Int, HashSet<Int>>
) : BaseExpandableListAdapter() {

    /**
     * Null when no context is given; inflaterFor then uses the parent's context.
     */
    private val inflater: LayoutInflater? = context?.let { LayoutInflater.from(it) }

    /**
     * The default lets several choices per filter be checked. This adapter never reads it; the
     * screen does.
     */
    var choiceMode: Int = AbsListView.CHOICE_MODE_MULTIPLE

    override fun getGroupCount(): Int = availableFilters.size
    override fun getChildrenCount(groupPosition: Int): Int = availableFilters[groupPosition].choicesName.size
    override fun getGroup(groupPosition: Int): Any = availableFilters[groupPosition]
    override fun getChild(groupPosition: Int, childPosition: Int): Any = availableFilters[groupPosition].choicesName[childPosition]
    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = childPosition.toLong()
    override fun hasStableIds(): Boolean = false
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        // A recycled view is kept as it is, and only its text is reset.
        val view = convertView ?: inflaterFor(parent).inflate(android.R.layout.simple_expandable_list_item_1, parent, false)
        (view as TextView).text = availableFilters[groupPosition].title
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflaterFor(parent).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
        (view as CheckedTextView).run {
            text = availableFilters[groupPosition].choicesName[childPosition]
            // A filter with no entry in the map shows every choice unchecked. For example, {0:
            // {2}} checks only the third choice of the first filter.
            isChecked = selectedChoices[groupPosition]?.contains(childPosition) == true
        }
        return view
    }

    private fun inflaterFor(parent: ViewGroup) = inflater ?: LayoutInflater.from(parent.context)

    companion object {
        const val TAG = "FiltersAdapter"
    }
}
