/*
 * Renders a text row: createHolder looks up the title TextView once and keeps it in a ViewHolder,
 * applyTheme styles that view, and bind fills it and shows or hides the title, subtitle and
 * description views by whether their strings are present. Both applyTheme and bind run the
 * RowInflater base version first and cast their arguments to this file's ViewHolder and
 * TextRowInfo, so they expect holders that createHolder made.
 */
package common

import android.view.View
import android.widget.TextView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.ContrastColors as RowColors
import o.ViewUtils as ViewExtensions

class TextApiInflater:RowInflater<RowInflater.RowViewHolder, BaseRowInfo>() {
    override fun createHolder(rowLayout:View):RowInflater.RowViewHolder {
        val holder = ViewHolder(rowLayout)

        // The title view is the layout's view with id body; if the layout lacks that id, titleView
        // stays null and the later safe calls skip it.
        holder.titleView = rowLayout.findViewById<TextView>(R.id.body)

        return holder
    }

    override fun applyTheme(viewHolder:RowInflater.RowViewHolder?, rowInfo:BaseRowInfo?) {
        // These casts are unchecked, so a null holder or info, or one of another type, throws here
        // instead of being skipped.
        val holder = viewHolder as ViewHolder
        val info = rowInfo as TextRowInfo
        super.applyTheme(holder, info)

        holder.titleView?.apply {
            // The title color is applied to titleView, taken from the TextRow color table. The
            // subtitle view is styled by the base class.
            Themer.applyTextStyle("title", this, themedRowNode(), RowColors.colorsFor(RowRenderType.TextRow)["title"])
        }
    }

    /**
     * Allows us to store and reuse references to inflated views, in order to modify them later.
     */
    class ViewHolder(rowView:View):RowInflater.RowViewHolder(rowView) {
        var titleView:TextView? = null
    }

    override fun bind(viewHolder:RowInflater.RowViewHolder?, rowInfo:BaseRowInfo?) {
        val holder = viewHolder as ViewHolder
        val info = rowInfo as TextRowInfo
        super.bind(holder, info)

        holder.titleView?.text = info.title

        // Each optional view is shown only when its text is neither null nor empty, so a null
        // subtitle hides the subtitle view; the description view follows info.body.
        holder.subtitle?.let {
            ViewExtensions.setVisible(it, !info.subtitle.isNullOrEmpty())
        }

        holder.description?.let {
            ViewExtensions.setVisible(it, !info.body.isNullOrEmpty())
        }

        holder.titleView?.let {
            ViewExtensions.setVisible(it, !info.title.isNullOrEmpty())
        }
    }
}
