/*
 * Binds each ComponentLicense to a plain TextView row showing its project name; a tap converts
 * that license with OpenSourcePresenter.entryFor and hands the entry to the listener.
 */
package o

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The attributions list: one row per licensed component, a tap hands its entry to the listener. */
class LicenseAdapter(private val componentLicenses: List<ComponentLicense>, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<LicenseAdapter.Holder>() {

    interface OnItemClickListener {
        fun onItemClick(item: LicenseEntry)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(parent.context))

    override fun getItemCount(): Int = componentLicenses.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val name = componentLicenses[position].component.projectName
        holder.text.text = name
        // The listener is set again at every bind, so a recycled row always taps through to the
        // position it now shows.
        holder.text.setOnClickListener { listener.onItemClick(OpenSourcePresenter.entryFor(componentLicenses[position])) }
    }
}
