/*
 * Spinner adapter over a fixed list of ActivationInfo values, showing each value's text after
 * TextFormatter formatting in both the closed spinner and its drop-down. Both view methods inflate
 * a fresh platform layout on every call and never reuse convertView.
 */
package o

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.FragmentActivity as ContextHost
import com.prirero.android.models.ActivationInfo

class ActivationInfoAdapter(private val activity: ContextHost, val entries: List<ActivationInfo.Value>) : BaseAdapter() {
    override fun getCount(): Int {
        return entries.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val inflater: LayoutInflater = activity.layoutInflater
        val view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false)
        val text = view.findViewById<View>(android.R.id.text1) as TextView
        text.text = TextFormatter.format(entries[position].text)
        return view

    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        val inflater: LayoutInflater = activity.layoutInflater
        // Uses the compact spinner item layout for the selected value, while getDropDownView uses
        // the drop-down item layout.
        val view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false)
        val text = view.findViewById<View>(android.R.id.text1) as TextView
        text.text = TextFormatter.format(entries[position].text)
        return view

    }

    override fun getItem(position: Int): ActivationInfo.Value {
        return entries[position]
    }

    /**
     * Ids are positions, so with three entries they are 0, 1 and 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
