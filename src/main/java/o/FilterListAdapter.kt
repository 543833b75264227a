/*
 * Feeds an expandable list of filters: one header per group key, with that key's values as
 * checkable rows beneath it. The caller assigns groups and selected as lists of map entries, and
 * the adapter only reads them each time a view is requested. Header and row clicks go back out
 * through onClearClick and onChildClick, so the selection itself is kept and changed by the
 * caller. Checkmarks are only recomputed when rows are bound again.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.node.NullNode
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer

class FilterListAdapter(private val contrastModeHelper: ContrastModeHelper) : BaseExpandableListAdapter() {

    var onClearClick: ((key: String) -> Unit)? = null
    var onChildClick: ((key: String, value: String) -> Unit)? = null
    /**
     * Chosen values per key. A row is checked only when its value appears under the same key here,
     * and keys absent here show nothing checked.
     */
    var selected = mapOf<String, List<String>>().entries.toList()
    /**
     * Entry order is the display order, and positions given by the list index directly into this
     * list and into each entry's values.
     */
    var groups = mapOf<String, List<String>>().entries.toList()

    override fun hasStableIds(): Boolean = true
    override fun getGroupCount(): Int = groups.size
    /**
     * Ids are derived from the string hashCode of the key or value, so an item keeps the same id
     * wherever it moves in the list.
     */
    override fun getGroupId(groupPosition: Int): Long = groups[groupPosition].key.hashCode().toLong()
    override fun getGroup(groupPosition: Int): Any = groups[groupPosition].key
    override fun getChildrenCount(groupPosition: Int): Int = groups[groupPosition].value.size
    override fun getChildId(groupPosition: Int, childPosition: Int): Long = groups[groupPosition].value[childPosition].hashCode().toLong()
    override fun getChild(groupPosition: Int, childPosition: Int): Any = groups[groupPosition].value[childPosition]
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when supplied; otherwise it inflates the header layout, which takes
        // the context from the non-null parent.
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.filter_header, parent, false)
        val key = groups[groupPosition].key
        Themer.applyBackground(view, NullNode.instance, ContrastModeColor.Background3)
        view.findViewById<TextView>(R.id.header_label).run {
            // The label comes from a translation key built from the group key, e.g. key status
            // looks up nav_personlist.filters.status.
            text = ServiceLocator.translator().translate("nav_personlist.filters.$key")
            Themer.applyTextStyle("", this, NullNode.instance, ContrastModeColor.Foreground1)
        }
        // The click listener is attached to the clear label's LinearLayout parent, if it has one,
        // and is reset on every bind so a recycled header reports its current key to onClearClick.
        view.findViewById<TextView>(R.id.label_clear).run {
            text = ServiceLocator.translator().translate("filters.clear")
            Themer.applyTextStyle("", this, NullNode.instance, ContrastModeColor.Foreground1)
            ((this.parent as? LinearLayout)?.setOnClickListener { onClearClick?.invoke(key) })
        }
        return view
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(parent!!.context).inflate(R.layout.filter_list_item, parent, false)
        val key = groups[groupPosition].key
        val value = groups[groupPosition].value[childPosition]
        (view as CheckedTextView).run {
            text = value
            contentDescription = value
            // Only non-default contrast appearances tint the checkmark, using Foreground1 with
            // white as the fallback color.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                checkMarkTintList = ColorStateList.valueOf(
                    contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE)
                )
            }
            Themer.applyBackground(this, NullNode.instance, ContrastModeColor.Background2)
            Themer.applyTextStyle("", this, NullNode.instance, ContrastModeColor.Foreground1)
            setOnClickListener {
                onChildClick?.invoke(key, value)
            }
            // Takes the first selected entry with this key, uses its values or an empty list, then
            // checks whether this row's value is among them.
            isChecked = selected.firstOrNull { it.key == key }?.value.orEmpty().contains(value)
        }
        return view
    }
}
