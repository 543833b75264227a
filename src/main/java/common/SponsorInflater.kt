/*
 * Fills and styles a list row from a SponsorRowInfo. createHolder looks up the title, image and
 * label views once. bind shows the subtitle in the label and may hide the image, applyTheme colors
 * the label from the row data, and bindImage loads the picture or clears it. Both bind and
 * applyTheme call the base class first and then require a non-null holder and non-null data.
 */
package common

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.CouchTyper
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo
import o.ImageLoader

class SponsorInflater : RowInflater<SponsorInflater.ViewHolder, SponsorRowInfo>() {

    class ViewHolder(rowView: View) : RowInflater.RowViewHolder(rowView) {
        lateinit var label: TextView
    }

    override fun createHolder(view: View): ViewHolder {
        val holder = ViewHolder(view)

        holder.title = view.findViewById(R.id.title)
        holder.image = view.findViewById(R.id.image_sender)
        holder.label = view.findViewById(R.id.label)

        return holder
    }

    override fun bind(viewHolder: ViewHolder?, data: SponsorRowInfo?) {
        super.bind(viewHolder, data)
        // Each double-bang throws a NullPointerException on a null argument and smart-casts both
        // values to non-null for the rest of the method.
        viewHolder!!; data!!

        val labelText = data.subtitle

        if (!TextUtils.isEmpty(labelText)) {
            viewHolder.label.text = labelText
            viewHolder.label.contentDescription = "${data.title} ${data.subtitle}"
            viewHolder.label.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the row layout.
            viewHolder.label.visibility = View.INVISIBLE
        }

        // A missing navDoc, template map or hide_img key yields false before CouchTyper.toBoolean
        // converts the value.
        val hideImg = CouchTyper.toBoolean(navDoc?.renderInfo?.mustacheTemplates?.get("hide_img") ?: false, false)
        if (hideImg) {
            viewHolder.image?.visibility = View.GONE
        }
    }

    override fun applyTheme(viewHolder: ViewHolder?, data: SponsorRowInfo?) {
        // After the base theme, the label's background must be a GradientDrawable or the cast
        // below throws; its fill comes from backgroundColor and its text from textColor.
        super.applyTheme(viewHolder, data)
        viewHolder!!; data!!

        (viewHolder.label.background as GradientDrawable).color =
            ColorStateList.valueOf(data.backgroundColor)
        viewHolder.label.setTextColor(ColorStateList.valueOf(data.textColor))
    }

    override fun bindImage(imageUrl: String?, imageView: ImageView?, data: SponsorRowInfo?, fallbackUrl: String?) {
        // The image is cleared only when both URLs are empty; one non-empty URL is enough to
        // attempt a load.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(fallbackUrl)) {
            imageView?.setImageBitmap(null)
            return
        }

        imageView?.run {
            visibility = View.VISIBLE

            // run is inline, so this return leaves bindImage: a view tagged under no_placeholder
            // is cleared and never loaded.
            if (getTag(R.id.no_placeholder) != null) {
                setImageBitmap(null)
                return

            }

            val marginInPx = (8f * Resources.getSystem().displayMetrics.density).toInt()
            ImageLoader.loadImageFaded(imageUrl, this, fallbackUrl, true, 0)
        }
    }

}
