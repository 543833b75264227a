/*
 * Fills a meeting block's views from its MeetingContent: the title, location, date, time range, a
 * tinted status icon and a row of participant avatars; themeBlockView then styles the title and
 * background. setupBlockView drives the whole flow and needs viewHolder and blockContent to be
 * ready once super.setupBlockView() returns. The status string is matched to a MeetingStatusType,
 * and updateStatusImage turns that type into a tint and an icon. Participants get either initials
 * straight away or an image from an ImageLoader callback, while the row view is put into
 * participantsContainer right after the loop.
 */
package com.prirero.android.modules.meeting

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.meeting.data.MeetingContent
import com.prirero.android.modules.meeting.data.MeetingParticipant
import com.makeramen.roundedimageview.RoundedImageView as AvatarImageView
import androidx.core.graphics.drawable.toBitmap
import o.App
import o.ImageLoader
import common.ParticipantsRowView
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class MeetingBlockCreator : NewBlockCreator<MeetingContent, MeetingBlockCreator.ViewHolder>() {
    /**
     * The lateinit views must be assigned before setupBlockView or themeBlockView reads them, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    class ViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        lateinit var  statusImage : ImageView
        lateinit var blockViewGroup : ViewGroup
        lateinit var title : TextView
        lateinit var participantsContainer: LinearLayout

        companion object {
            /**
             * Null or empty text makes the layout INVISIBLE, so it still takes up its space, and
             * its TextView keeps whatever text it had before; whitespace-only text is still shown.
             */
            fun setTextOrHide(text : String?, layout: LinearLayout, textViewId : Int){
                layout.visibility =  if (text == null || text.isEmpty()) View.INVISIBLE else {
                    layout.findViewById<TextView>(textViewId).text = text
                    View.VISIBLE
                }
            }
        }
    }

    override fun setupBlockView(): MeetingBlockCreator {
        super.setupBlockView()

        val appContext = App.context

        viewHolder.title.text = blockContent.title
        // The circle drawable is the shape that setBackgroundTintAndImageDrawable tints later
        // through backgroundTintList.
        viewHolder.statusImage.background = appContext.resources.getDrawable(R.drawable.circle, null)

        val locationString = blockContent.location
        ViewHolder.setTextOrHide(locationString,viewHolder.blockViewGroup.findViewById(R.id.locationLinearLayout), R.id.locationTextView)

        val dateString = getDateFormatted(blockContent)
        ViewHolder.setTextOrHide(dateString,viewHolder.blockViewGroup.findViewById(R.id.dateLinearLayout), R.id.dateTextView)

        val timeString = getStartAndEndTimeFormatted(blockContent)
        ViewHolder.setTextOrHide(timeString,viewHolder.blockViewGroup.findViewById(R.id.timeLinearLayout), R.id.timeTextView)

        val blockStatus = blockContent.status
        // The match ignores case, so "Yes" becomes YES, while null or an unlisted value such as
        // "accepted" falls back to UNKNOWN.
        val statusType =  MeetingStatusType.values().firstOrNull { MeetingStatusType.labelOf(it).equals(blockStatus, ignoreCase = true) } ?: MeetingStatusType.UNKNOWN
        updateStatusImage(statusType)

        // Each setup builds a fresh row, and updateParticipantsContainerLayout swaps it in for
        // whatever row was there before.
        val meetingParticipantsAvatar = ParticipantsRowView(appContext)
        addParticipantsAvatar(meetingParticipantsAvatar, blockContent.participants)
        return this
    }

    // the first argument is a color resource id for the status background tint
    fun updateStatusImage(meetingStatusType: MeetingStatusType) {
            // UNKNOWN uses the same colour and icon as MAYBE.
            when(meetingStatusType) {
                MeetingStatusType.YES -> setBackgroundTintAndImageDrawable(R.color.meeting_status_yes, R.drawable.ic_check)
                MeetingStatusType.NO -> setBackgroundTintAndImageDrawable(R.color.meeting_status_no, R.drawable.ic_cross)
                MeetingStatusType.MAYBE -> setBackgroundTintAndImageDrawable(R.color.meeting_status_maybe, R.drawable.ic_question_mark)
                MeetingStatusType.UNKNOWN -> setBackgroundTintAndImageDrawable(R.color.meeting_status_maybe, R.drawable.ic_question_mark)
            }
    }

    fun setBackgroundTintAndImageDrawable(@ColorRes backgroundColor: Int, @DrawableRes drawableRes: Int) {
        val appContext = App.context
        viewHolder.statusImage?.let {it.backgroundTintList = ColorStateList.valueOf(appContext.resources.getColor(backgroundColor)) }
        viewHolder.statusImage?.let { it.setImageDrawable(appContext.resources.getDrawable(drawableRes, null)) }
    }

    fun getStartAndEndTimeFormatted(blockContent: MeetingContent): String?{
        // Both times must be positive, or the result is null and setTextOrHide hides the time row;
        // the values are read as seconds.
        blockContent.takeIf { it.startTime > 0 && it.endTime > 0 } ?: return null
        // Joda's DateTime(long) uses the default time zone; for example, startTime 3600 becomes
        // 3,600,000 ms, which is 01:00 in UTC.
        val startDateTime = DateTime(TimeUnit.SECONDS.toMillis(blockContent.startTime))
        val endDateTime = DateTime(TimeUnit.SECONDS.toMillis(blockContent.endTime))

        val startTimeStringFormatted =formatTime(startDateTime.hourOfDay, startDateTime.minuteOfHour)
        val endTimeStringFormatted = formatTime(endDateTime.hourOfDay, endDateTime.minuteOfHour)
        // The result looks like "09:05 - 10:30", with no date, even when the end falls on another
        // day.
        return "$startTimeStringFormatted - $endTimeStringFormatted"
    }

    fun getDateFormatted(blockContent: MeetingContent): String? {
        return blockContent.takeIf { it.startTime > 0 }?.let {
            val startDate = Date(TimeUnit.SECONDS.toMillis(it.startTime))
            // The date uses the default locale and time zone and has no time part; a non-positive
            // startTime gives null, which hides the date row.
            val dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.YEAR_FIELD)
            dateFormat.format(startDate)
        }
    }

    fun formatTime(hours: Int, minutes: Int): String {
        // Both parts are zero-padded to two digits, so (9, 5) gives "09:05".
        return String.format("%02d:%02d", hours , minutes)
    }

    fun addParticipantsAvatar(participantsRowView: ParticipantsRowView, participants: List<MeetingParticipant>) {
        // Initials go into the row during this loop, but image avatars go in only from the
        // listener callback, so the avatars may not follow the participants' order.
        participants.forEach { participant ->
            when {
                participant.imageUrl.isBlank() -> participantsRowView.addInitials(getNameAndLastNameInitials(participant))
                else -> ImageLoader.loadBitmap(participant.imageUrl, participantsRowView.context, Int.MIN_VALUE, Int.MIN_VALUE, object : ImageLoader.ImageListener(){
                    override fun onLoadingFailed(e: Exception?) {
                        // If an image fails to load, this shows only the first letter of the first
                        // name, not the two-letter initials. An empty first name falls back to
                        // getNameAndLastNameInitials.
                        participantsRowView.addInitials(participant.name.take(1).ifEmpty { getNameAndLastNameInitials(participant) })
                    }

                    override fun onLoadingComplete(resource: Drawable?) {
                        // A null resource gives a null bitmap, and the avatar is still added, just
                        // without an image.
                        val avatarImage = resource?.toBitmap()
                        // The counter goes up before the check, so the first four loaded images
                        // are added; from the fifth on, onAvatarLimitReached is called and no view
                        // is added.
                        participantsRowView.avatarCount++
                        if (participantsRowView.avatarCount > 4) {
                            participantsRowView.onAvatarLimitReached()
                            return
                        }
                        val avatar = AvatarImageView(participantsRowView.rowContext).apply {
                            id = View.generateViewId()
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            layoutParams = participantsRowView.avatarLayoutParams()
                            setCornerRadius(30f)
                            setBorderWidth(2f)
                            setBorderColor(Color.WHITE)
                        }
                        // apply the rounded styling to the background as well
                        if (!avatar.mutatesBackground()) {
                            avatar.mutateBackground(true)
                            avatar.invalidate()
                        }
                        avatar.setTileModeX(Shader.TileMode.CLAMP)
                        avatar.setTileModeY(Shader.TileMode.CLAMP)
                        avatar.setOval(true)
                        // The id comes from View.generateViewId, so each avatar gets its own id,
                        // and lastAvatarId always holds the id of the most recently added one.
                        participantsRowView.lastAvatarId = avatar.id
                        avatar.setImageBitmap(avatarImage)
                        participantsRowView.addView(avatar)
                    }

                })
            }
        }
        // This runs as soon as the loop ends, so any image that loads afterwards is added to a row
        // that is already in the container.
        updateParticipantsContainerLayout(participantsRowView)
    }

    fun updateParticipantsContainerLayout(participantsRowView: ParticipantsRowView) {
        // Clearing the container first keeps repeated setups from stacking rows.
        viewHolder.participantsContainer?.removeAllViews()
        viewHolder.participantsContainer?.addView(participantsRowView)
    }

    /**
     * For name "anna" and lastName "smith" this gives "AS"; with only a fullName of "lee park" it
     * gives "L"; if everything is blank it gives "?".
     */
    fun getNameAndLastNameInitials(participant: MeetingParticipant): String =
            when {
                participant.name.isNotBlank() && participant.lastName.isNotBlank() -> "${participant.name[0].uppercaseChar()}${participant.lastName[0].uppercaseChar()}"
                participant.fullName.isNotBlank() -> "${participant.fullName[0].uppercaseChar()}"
                else -> "?"
            }

    override fun themeBlockView() : MeetingBlockCreator {
        // The "title" style comes from blockDirectives, with ContrastModeColor.Foreground1 passed
        // for the title and Background3 for the block's background.
        Themer.applyTextStyle("title", viewHolder.title, blockDirectives, ContrastModeColor.Foreground1)
        Themer.applyBackground(viewHolder.blockView as View, blockDirectives, ContrastModeColor.Background3)
        return this
    }

}
