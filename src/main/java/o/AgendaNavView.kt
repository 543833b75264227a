package o

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.Chip
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.roche.mytrialconnect.R

/**
 * The agenda screen's views: the strip of days, the pager of day pages, the chip counting the
 * selected filters, the empty state and the loading bar.
 */
class AgendaNavView(
    fragment: AgendaNavFragment,
    val navDoc: AgendaNavDoc?,
    private val contentView: View
) : NavView(fragment, contentView) {

    val viewHolder = AgendaViewHolder(contentView)

    private val baseViews = BaseViews(contentView)

    fun getContentView(): View = contentView

    fun getBaseViews(): BaseViews = baseViews

    override fun showLoading() {
        baseViews.loaderView.visibility = View.VISIBLE
    }

    class AgendaViewHolder(root: View) : NavView.ViewHolder(root) {
        val pager: ViewPager? = root.findViewById(R.id.sessions_pager)
        /** The strip of days, placed in the layout's calendar frame. */
        val calendarView: DayPickerView? = root.findViewById(R.id.dayPicker)
            ?: root.findViewById<ViewGroup>(R.id.flCalendar)?.let { frame ->
                DayPickerView(root.context).also {
                    it.id = R.id.dayPicker
                    frame.addView(it)
                }
            }
        val emptyIcon: ImageView = root.findViewById(R.id.noDataImage)
        val emptyLabel: TextView = root.findViewById(R.id.noDataDescription)
        val filterChip: Chip = root.findViewById(R.id.appliedFiltersChip)
    }

    class BaseViews(root: View) {
        val loaderView: View = root.findViewById(R.id.loading_progressBar)
    }
}
